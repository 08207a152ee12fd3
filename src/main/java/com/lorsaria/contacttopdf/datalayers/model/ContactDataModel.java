/*
 * Collects contacts into TempContacts entries, merging back-to-back adds that share a name and
 * tracking the longest name length seen.
 */
package com.lorsaria.contacttopdf.datalayers.model;

import java.util.ArrayList;

public class ContactDataModel {
    /**
     * current always equals the size of lstContact, since both grow together and clear resets
     * both.
     */
    private int current = 0;
    private int max = 0;
    private ArrayList<TempContacts> lstContact = new ArrayList<>();

    public void addContact(String name, String phoneNumber) {
        if (name.length() > max)
            max = name.length();
        // Only the latest entry is compared, so names merge only when added one after another:
        // adds for A, A, B, A give three entries.
        if (current > 0) {
            if (name.equals(lstContact.get(current - 1).getName())) {
                if (!lstContact.get(current - 1).hasPhoneNumber(phoneNumber))
                    lstContact.get(current - 1).addPhoneNumber(phoneNumber);
                return;
            }
        }

        ++current;
        lstContact.add(new TempContacts(name, phoneNumber));
    }

    public int getTotalContacts() {
        return lstContact.size();
    }

    public ArrayList<TempContacts> getLstContact() {
        return lstContact;
    }

    public void clear() {
        lstContact.clear();
        max = 0;
        current = 0;
    }

    public int getMax() {
        return max;
    }
}
