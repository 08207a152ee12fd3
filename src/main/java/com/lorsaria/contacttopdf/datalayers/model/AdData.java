/*
 * Carries one category's list of ads. Gson reads it from the server's JSON, and it is passed
 * between components as a Parcelable whose parcel holds only that typed list.
 */
package com.lorsaria.contacttopdf.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One entry of the ad server's data list: the ads of one category.
 */
public class AdData implements Parcelable {

    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel in) {
            return new AdData(in);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };
    private List<AdsOfThisCategory> adsOfThisCategory;

    protected AdData(Parcel in) {
        // Reads back what writeToParcel wrote with writeTypedList; the two must stay in step.
        // AdsOfThisCategory writes nothing, so each ad returns as an empty object.
        adsOfThisCategory = in.createTypedArrayList(AdsOfThisCategory.CREATOR);
    }

    public List<AdsOfThisCategory> getAdsOfThisCategory() {
        return adsOfThisCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(adsOfThisCategory);
    }
}
