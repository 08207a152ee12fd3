/*
 * Parcelable holder for a response with an error flag, a list of AdData entries, a privacy URL
 * string and a ChangeStatus. The Parcel constructor and writeToParcel must use the same order
 * (flag byte, typed list, string, parcelable), or unparcelling fills fields with the wrong data.
 * Android rebuilds instances through CREATOR.
 */
package com.lorsaria.contacttopdf.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdDataResponse implements Parcelable {

    public static final Creator<AdDataResponse> CREATOR = new Creator<AdDataResponse>() {
        @Override
        public AdDataResponse createFromParcel(Parcel in) {
            return new AdDataResponse(in);
        }

        @Override
        public AdDataResponse[] newArray(int size) {
            return new AdDataResponse[size];
        }
    };
    /**
     * These defaults apply only with the empty constructor; the Parcel constructor overwrites
     * every field.
     */
    private boolean isError = false;
    private ChangeStatus changeStatus;
    private List<AdData> data = null;
    private String privacyUrl = "";

    public AdDataResponse() {
    }

    protected AdDataResponse(Parcel in) {
        // The boolean travels as a byte, and any nonzero value reads back as true.
        isError = in.readByte() != 0;
        // The list is rebuilt with AdData.CREATOR; a null list written by writeTypedList comes
        // back as null.
        data = in.createTypedArrayList(AdData.CREATOR);
        privacyUrl = in.readString();
        // ChangeStatus's class loader is passed so its class can be found while reading.
        changeStatus = in.readParcelable(ChangeStatus.class.getClassLoader());
    }

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(ChangeStatus changeStatus) {
        this.changeStatus = changeStatus;
    }

    public List<AdData> getData() {
        return data;
    }

    public void setData(List<AdData> data) {
        this.data = data;
    }

    public boolean getIsError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isError ? 1 : 0));
        dest.writeTypedList(data);
        dest.writeString(privacyUrl);
        dest.writeParcelable(changeStatus, flags);
    }
}
