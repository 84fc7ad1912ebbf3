/*
 * Holds one discovery menu entry as a plain serializable bean: an id pair, a title, an api name,
 * an image URL and a sort value. Each field is read and written through its own getter and setter,
 * with no checks or derived values.
 */
package com.lorsavia.schedule.entity;

import java.io.Serializable;

public class DiscoveryMenu implements Serializable {

    private static final long serialVersionUID = -4759113653984351756L;

    private String _id;
    private String discovery_menu_id;
    private String title;
    private String api_name;
    private String img_url;
    /**
     * A primitive int, so an entry whose sort was never set reads as 0 rather than null.
     */
    private int sort;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDiscovery_menu_id() {
        return discovery_menu_id;
    }

    public void setDiscovery_menu_id(String discovery_menu_id) {
        this.discovery_menu_id = discovery_menu_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getApi_name() {
        return api_name;
    }

    public void setApi_name(String api_name) {
        this.api_name = api_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
