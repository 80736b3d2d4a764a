// Stands in for lzy ImagePicker's ImageItem (com.lzy.widget:imagepicker, served by no registry): one picked image.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;

    /** Two items are the same image when they have the same path. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageItem)) return false;
        ImageItem item = (ImageItem) o;
        return path == null ? item.path == null : path.equals(item.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
