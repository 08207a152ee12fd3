/*
 * Holds one contact name with its phone numbers; the constructor stores the first number and later
 * numbers are appended in order.
 */
package com.lorsaria.contacttopdf.datalayers.model;

import java.util.ArrayList;

public class TempContacts {
    private String name;
    private ArrayList<String> lstPhoneNumber = new ArrayList<>();


    public TempContacts(String name, String phoneNumber) {
        this.name = name;
        addPhoneNumber(phoneNumber);
    }

    /**
     * Adds without a duplicate check and returns this for chaining; ContactDataModel calls
     * hasPhoneNumber first to skip repeats.
     */
    public TempContacts addPhoneNumber(String phoneNumber) {
        lstPhoneNumber.add(phoneNumber);
        return this;
    }

    public ArrayList<String> getLstPhoneNumber() {
        return lstPhoneNumber;
    }

    public void setLstPhoneNumber(ArrayList<String> lstPhoneNumber) {
        this.lstPhoneNumber = lstPhoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * contains uses exact string equality, so numbers that differ only in spacing or punctuation
     * count as different.
     */
    public boolean hasPhoneNumber(String number) {
        if (lstPhoneNumber.contains(number))
            return true;

        return false;
    }
}
