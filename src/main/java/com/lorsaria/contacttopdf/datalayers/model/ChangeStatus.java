/*
 * Parcelable bundle of four strings (description, button text, store URL, logo) and one flag, with
 * plain getters and setters. Fields go in and out in one fixed order, four strings and then a flag
 * byte, so the Parcel constructor and writeToParcel must change together. The flag is stored in
 * isStatusChanged but reached only through getIsSuspended and setIsSuspended.
 */
package com.lorsaria.contacttopdf.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeStatus implements Parcelable {

    public static final Creator<ChangeStatus> CREATOR = new Creator<ChangeStatus>() {
        @Override
        public ChangeStatus createFromParcel(Parcel in) {
            return new ChangeStatus(in);
        }

        @Override
        public ChangeStatus[] newArray(int size) {
            return new ChangeStatus[size];
        }
    };
    private String description;
    private String buttonText;
    private String playStoreUrl;
    private String appLogo;
    /**
     * No accessor uses this field's own name; code outside the class reads and writes it as the
     * suspended flag.
     */
    private boolean isStatusChanged;

    public ChangeStatus() {
    }

    /**
     * This order mirrors writeToParcel exactly; swapping two reads would put each string into the
     * other's field.
     */
    protected ChangeStatus(Parcel in) {
        description = in.readString();
        buttonText = in.readString();
        playStoreUrl = in.readString();
        appLogo = in.readString();
        // Any nonzero byte reads back as true.
        isStatusChanged = in.readByte() != 0;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }

    public boolean getIsSuspended() {
        return isStatusChanged;
    }

    public void setIsSuspended(boolean suspended) {
        isStatusChanged = suspended;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(buttonText);
        dest.writeString(playStoreUrl);
        dest.writeString(appLogo);
        // Written last as 1 or 0 to match the constructor's final readByte.
        dest.writeByte((byte) (isStatusChanged ? 1 : 0));
    }
}
