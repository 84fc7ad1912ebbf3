/*
 * Maps one itinerary-record image to the xUtils table itinerary_record_image. It adds its own id,
 * the owning record id, the itinerary id and a type to the shared image fields of CommonImageBean.
 * Equality and hashing both use only the image id.
 */
package com.lorsavia.schedule.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "itinerary_record_image")
public class ItineraryRecordImage extends CommonImageBean implements Serializable {


    private static final long serialVersionUID = 3810926015504387074L;

    /**
     * isId marks this column as the table's primary key, the same value that equals and hashCode
     * compare.
     */
    @Column(name = "itinerary_record_image_id", isId = true)
    private String itinerary_record_image_id;

    @Column(name = "itinerary_record_id")
    private String itinerary_record_id;

    public String getItinerary_record_image_id() {
        return itinerary_record_image_id;
    }

    public void setItinerary_record_image_id(String itinerary_record_image_id) {
        this.itinerary_record_image_id = itinerary_record_image_id;
    }

    public String getItinerary_record_id() {
        return itinerary_record_id;
    }

    public void setItinerary_record_id(String itinerary_record_id) {
        this.itinerary_record_id = itinerary_record_id;
    }

    @Column(name = "type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    @Column(name = "itinerary_id")
    private String itinerary_id;
    public String getItinerary_id() {
        return itinerary_id;
    }

    public void setItinerary_id(String itinerary_id) {
        this.itinerary_id = itinerary_id;
    }

    @Override
    public boolean equals(Object o) {
        // Null and identity are settled first, and any object that is not an ItineraryRecordImage
        // is unequal. Otherwise only the two image ids are compared, whatever the record,
        // itinerary or type fields hold.
        if (o == null) return false;
        if (this == o)
            return true;
        if (o instanceof ItineraryRecordImage) {
            ItineraryRecordImage uImage = (ItineraryRecordImage) o;
            return uImage.getItinerary_record_image_id().equals(itinerary_record_image_id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return itinerary_record_image_id.hashCode();
    }
}
