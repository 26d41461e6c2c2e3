/*
 * Holds one downloadable map entry with its code, name, download state, update flag, progress and
 * type, and can be passed between Android components as a Parcelable. Two items are equal when
 * their codes match, whatever their other fields hold.
 */
package com.tallazo.ebm_maps.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadableItem implements Parcelable {

    /**
     * Fixed country codes for comparison with an item's code.
     */
    public  static final String CA_CODE="CA";
    public  static final String US_CODE="US";

    private  String code;
    private  String name;

    /**
     * Wrapper types let each of these fields stay null until it is set.
     */
    private  Byte downloadState;
    private  Boolean isUpdatable;
    private  Integer percentageDownloaded;
    private  String type;




    public DownloadableItem() {
    }

    public  String getCode() {
        return code;
    }

    public  void setCode(String code) {
        this.code = code;
    }



    public  Byte getDownloadState() {
        return downloadState;
    }

    public  void setDownloadState(Byte downloadState) {
        this.downloadState = downloadState;
    }

    public  String getName() {
        return name;
    }

    public  void setName(String name) {
        this.name = name;
    }

    public  Boolean isUpdatable() {
        return isUpdatable;
    }

    public  void setUpdatable(Boolean updatable) {
        isUpdatable = updatable;
    }

    public  Integer getPercentageDownloaded() {
        return percentageDownloaded;
    }

    public  void setPercentageDownloaded(Integer percentageDownloaded) {
        this.percentageDownloaded = percentageDownloaded;
    }

    public  String getType() {
        return type;
    }

    public  void setType(String type) {
        this.type = type;
    }

    /**
     * Android uses CREATOR to rebuild items from a parcel; newArray only allocates, so its slots
     * start as null.
     */
    public static final Creator<DownloadableItem> CREATOR = new Creator<DownloadableItem>() {
        @Override
        public DownloadableItem createFromParcel(Parcel in) {
            return new DownloadableItem(in);
        }

        @Override
        public DownloadableItem[] newArray(int size) {
            return new DownloadableItem[size];
        }
    };

    /**
     * Reads in the same order that writeToParcel writes, code then name. Download state, update
     * flag, percentage and type are not in the parcel and come back null.
     */
    protected DownloadableItem(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the item holds no file descriptors.
        return 0;
    }


    /**
     * Only code is compared, so two items with the same code but different progress are equal, and
     * two items with null codes are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadableItem that = (DownloadableItem) o;

        return code != null ? code.equals(that.code) : that.code == null;
    }

    @Override
    public int hashCode() {
        // Hashes code alone to stay consistent with equals; a null code hashes to 0.
        return code != null ? code.hashCode() : 0;
    }
}
