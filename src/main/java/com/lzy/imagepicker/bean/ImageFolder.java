/*
 * A folder of picked images: its display name, path, cover image and the images it holds. Equality
 * uses only name and path, so cover and images play no part.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images;

    /**
     * Equal when path and name match ignoring case. An object of another type falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            // Example: "/DCIM/Camera" equals "/dcim/camera" when the names also match ignoring
            // case.
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
