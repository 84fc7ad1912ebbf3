/*
 * Carries the parameters of a friend request, a friendship id and an applicant id, as a
 * serializable bean with plain getters and setters.
 */
package com.lorsavia.schedule.entity;

import java.io.Serializable;

/**
 * 好友请求参数
 */
public class Param implements Serializable {
    private String friendship_id;

    private String applicant_id;

    private static final long serialVersionUID = -6305287278958249396L;

    public String getFriendship_id() {
        return friendship_id;
    }

    public void setFriendship_id(String friendship_id) {
        this.friendship_id = friendship_id;
    }

    public String getApplicant_id() {
        return applicant_id;
    }

    public void setApplicant_id(String applicant_id) {
        this.applicant_id = applicant_id;
    }
}
