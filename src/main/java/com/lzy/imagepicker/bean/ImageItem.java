/*
 * One picked image: file name, path, byte size, pixel size, type and add time. It can be passed
 * between components either as Serializable or through Parcel. Parcel writing and reading are
 * ordered by hand, and equality depends on path and addTime alone.
 */
package com.lzy.imagepicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageItem implements Serializable, Parcelable {

    public String name;
    public String path;
    /**
     * File length in bytes; width and height are in pixels.
     */
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;

    /**
     * All fields are public and set by the caller after construction.
     */
    public ImageItem() {

    }

    /**
     * Equal when path matches ignoring case and addTime is equal. Other types fall back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            // size, width, height, name and mimeType are not compared, so the same file read again
            // with another size still matches.
            return this.path.equalsIgnoreCase(item.path) && this.addTime == item.addTime;
        }
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        // 0 tells Parcel that no file descriptors are written.
        return 0;
    }

    /**
     * Write order must match the Parcel constructor exactly: name, path, size, width, height,
     * mimeType, addTime. A new field goes in the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.mimeType);
        dest.writeLong(this.addTime);
    }

    /**
     * Called only by CREATOR or subclasses; it expects the parcel to hold exactly the seven
     * values.
     */
    protected ImageItem(Parcel in) {
        this.name = in.readString();
        this.path = in.readString();
        this.size = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.mimeType = in.readString();
        this.addTime = in.readLong();
    }

    /**
     * Parcelable requires this creator to rebuild instances.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            // Returns an array of nulls for Parcel to fill.
            return new ImageItem[size];
        }
    };
}
