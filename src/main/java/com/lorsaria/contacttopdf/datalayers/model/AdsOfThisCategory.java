package com.lorsaria.contacttopdf.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad of a category in the ad server's response. The app only counts them.
 */
public class AdsOfThisCategory implements Parcelable {

    public static final Creator<AdsOfThisCategory> CREATOR = new Creator<AdsOfThisCategory>() {
        @Override
        public AdsOfThisCategory createFromParcel(Parcel in) {
            return new AdsOfThisCategory();
        }

        @Override
        public AdsOfThisCategory[] newArray(int size) {
            return new AdsOfThisCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
