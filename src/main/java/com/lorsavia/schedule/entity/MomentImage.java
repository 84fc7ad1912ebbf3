/*
 * Maps one moment image to the xUtils table moment_image, adding its own id and the owning moment
 * id to the image fields from CommonImageBean.
 */
package com.lorsavia.schedule.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "moment_image")
public class MomentImage extends CommonImageBean implements Serializable {


    private static final long serialVersionUID = -1555490277948445183L;

    /**
     * Primary key of moment_image; moment_id links each image row to its Moment.
     */
    @Column(name = "moment_image_id", isId = true)
    private String moment_image_id;

    @Column(name = "moment_id")
    private String moment_id;

    public String getMoment_image_id() {
        return moment_image_id;
    }

    public void setMoment_image_id(String moment_image_id) {
        this.moment_image_id = moment_image_id;
    }

    public String getMoment_id() {
        return moment_id;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }


    @Override
    public boolean equals(Object o) {
        // After the null and identity checks, only another MomentImage can be equal, and only when
        // its moment_image_id equals this one; hashCode hashes that same id.
        if (o == null) return false;
        if (this == o)
            return true;
        if (o instanceof MomentImage) {
            MomentImage uImage = (MomentImage) o;
            return uImage.getMoment_image_id().equals(moment_image_id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return moment_image_id.hashCode();
    }
}
