/*
 * Groups images under a folder, with public fields read and written directly and equality decided
 * by path.
 */
package com.lorsavia.schedule.entity;

import java.util.List;

public class Folder {
    public String name;
    public String path;
    public CommonImageBean cover;
    public List<CommonImageBean> images;

    @Override
    public boolean equals(Object o) {
        try {
            Folder other = (Folder) o;
            // Paths match ignoring case, so "/DCIM" equals "/dcim".
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
