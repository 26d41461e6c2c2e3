/*
 * Carries one catalogue map between the parser, the DAO and other Android components.
 * MapDataParser and MapsDAO fill its package-private fields directly, the public getters expose
 * them, and Parcelable lets it be written to a Parcel. names is filled only by the parser and read
 * only by MapsDAO.insertMaps, while name is set only when a row is read back from the database.
 */
package com.tallazo.ebm_maps.persistence;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of the catalogue: continent, country, state, region or city (subType), with its file sizes
 * in bytes and its bounding box.
 */
public class MapDownloadResource extends DownloadResource implements Parcelable {

    /**
     * The display name in one language; it stays null on objects built by MapDataParser.
     */
    String name;
    /**
     * A catalogue type string such as "state" or "country", which MapDataParser tests and MapsDAO
     * queries filter on.
     */
    String subType;
    int flagID;
    /**
     * The three sizes come from the catalogue's size array, in bytes, and are 0 when it is absent.
     */
    long skmFileSize;
    long zipFileSize;
    long txgFileSize;
    /**
     * The bounds come from bbox in the order latMin, latMax, longMin, longMax, and are all 0.0
     * when it is missing.
     */
    double bbLatMin;
    double bbLatMax;
    double bbLongMin;
    double bbLongMax;
    /** Catalogue names by language, used when the map is stored; not parcelled. */
    final Map<String, String> names = new HashMap<>();

    /**
     * Package-private, so only classes of this package and CREATOR create instances; each starts
     * in download state 0 with no downloaded bytes.
     */
    MapDownloadResource() {
    }

    public String getName() {
        return name;
    }

    public String getSubType() {
        return subType;
    }

    public int getFlagID() {
        return flagID;
    }

    public long getSkmFileSize() {
        return skmFileSize;
    }

    /**
     * For example, skm 100 and zip 40 give 140 bytes; the txg size is reported separately.
     */
    public long getSkmAndZipFilesSize() {
        return skmFileSize + zipFileSize;
    }

    public long getTXGFileSize() {
        return txgFileSize;
    }

    public double getBbLatMin() {
        return bbLatMin;
    }

    public double getBbLatMax() {
        return bbLatMax;
    }

    public double getBbLongMin() {
        return bbLongMin;
    }

    public double getBbLongMax() {
        return bbLongMax;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The read order in CREATOR must match. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class fields are written first and CREATOR reads them in the same sequence; a
        // mismatch would shift every later value silently.
        dest.writeString(code);
        dest.writeByte(downloadState);
        dest.writeLong(noDownloadedBytes);
        dest.writeString(downloadPath);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(subType);
        dest.writeInt(flagID);
        // The sizes and bounds go as arrays of three and four, which CREATOR indexes directly.
        dest.writeLongArray(new long[]{skmFileSize, zipFileSize, txgFileSize});
        dest.writeDoubleArray(new double[]{bbLatMin, bbLatMax, bbLongMin, bbLongMax});
    }

    public static final Creator<MapDownloadResource> CREATOR = new Creator<MapDownloadResource>() {
        @Override
        public MapDownloadResource createFromParcel(Parcel in) {
            // Goes through the package-private constructor, so names starts empty after
            // unparcelling.
            MapDownloadResource resource = new MapDownloadResource();
            resource.code = in.readString();
            resource.downloadState = in.readByte();
            resource.noDownloadedBytes = in.readLong();
            resource.downloadPath = in.readString();
            resource.url = in.readString();
            resource.name = in.readString();
            resource.subType = in.readString();
            resource.flagID = in.readInt();
            // createLongArray reads back the array written by writeLongArray, of length three
            // here.
            long[] sizes = in.createLongArray();
            resource.skmFileSize = sizes[0];
            resource.zipFileSize = sizes[1];
            resource.txgFileSize = sizes[2];
            double[] box = in.createDoubleArray();
            resource.bbLatMin = box[0];
            resource.bbLatMax = box[1];
            resource.bbLongMin = box[2];
            resource.bbLongMax = box[3];
            return resource;
        }

        @Override
        public MapDownloadResource[] newArray(int size) {
            return new MapDownloadResource[size];
        }
    };
}
