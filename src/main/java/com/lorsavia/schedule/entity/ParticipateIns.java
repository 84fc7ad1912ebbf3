/*
 * Records one user's participation in an itinerary as a serializable bean. It holds a
 * participation id and a second _id, the user and itinerary ids, an apply value and an update
 * time, each with a plain getter and setter.
 */
package com.lorsavia.schedule.entity;

import java.io.Serializable;

public class ParticipateIns implements  Serializable {
    private String _id;
    private String itinerary_participate_in_id;

    private static final long serialVersionUID = 777933400908441263L;

    public String getItinerary_participate_in_id() {
        return itinerary_participate_in_id;
    }

    public void setItinerary_participate_in_id(String itinerary_participate_in_id) {
        this.itinerary_participate_in_id = itinerary_participate_in_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getItinerary_id() {
        return itinerary_id;
    }

    public void setItinerary_id(String itinerary_id) {
        this.itinerary_id = itinerary_id;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows for instance
     * fields.
     */
    private String user_id;
    private String itinerary_id;
    /**
     * Both are primitives, so apply reads 0 and update_time reads 0L on an instance whose values
     * were never set.
     */
    private int apply;
    private long update_time;

    public int getApply() {
        return apply;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }


    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
