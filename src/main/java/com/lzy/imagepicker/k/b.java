package com.lzy.imagepicker.k;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class b implements Serializable, Parcelable {

    public String e;
    public String f;
    public long g;
    public int h;
    public int i;
    public String j;
    public long k;

    public b() {

    }

    /**
     * Equal when f matches ignoring case and k is equal. Other types fall back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof b) {
            b item = (b) o;
            return this.f.equalsIgnoreCase(item.f) && this.k == item.k;
        }
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor exactly: e, f, g, h, i, j, k. A new field goes
     * in the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.e);
        dest.writeString(this.f);
        dest.writeLong(this.g);
        dest.writeInt(this.h);
        dest.writeInt(this.i);
        dest.writeString(this.j);
        dest.writeLong(this.k);
    }

    protected b(Parcel in) {
        this.e = in.readString();
        this.f = in.readString();
        this.g = in.readLong();
        this.h = in.readInt();
        this.i = in.readInt();
        this.j = in.readString();
        this.k = in.readLong();
    }

    /**
     * Parcelable requires this creator to rebuild instances.
     */
    public static final Creator<b> CREATOR = new Creator<b>() {
        @Override
        public b createFromParcel(Parcel source) {
            return new b(source);
        }

        @Override
        public b[] newArray(int size) {
            return new b[size];
        }
    };
}
