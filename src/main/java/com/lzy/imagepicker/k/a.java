package com.lzy.imagepicker.k;

import com.lzy.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

public class a implements Serializable {
    public String e;
    public String f;
    public ImageItem g;
    public ArrayList<ImageItem> h;

    /**
     * Equal when f and e match ignoring case. An object of another type falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        try {
            a other = (a) o;
            return this.f.equalsIgnoreCase(other.f) && this.e.equalsIgnoreCase(other.e);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
