/*
 * Describes one moment post and how it is stored. Fields marked @Column map to the xUtils table
 * moment, keyed by moment_id, while the unannotated fields hold data that arrives with a moment
 * list and stays out of that table. Lists of images, comments and praising users, plus the creator
 * object, hang off the moment and are set from outside. Identity in sets and maps comes from
 * moment_id alone.
 */
package com.lorsavia.schedule.entity;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "moment")
public class Moment extends CommonBean implements Serializable {

    private static final long serialVersionUID = 8549550302577075641L;

    /**
     * Primary key of the moment table; equals and hashCode read this id and nothing else.
     */
    @Column(name = "moment_id", isId = true)
    private String moment_id;

    private String _id;

    @Column(name = "title")
    private String title;//标题

    @Column(name = "date")
    private String date;//日期

    /**
     * A long, unlike the string date above, so it compares and sorts numerically; as a primitive
     * it reads 0 when never set.
     */
    @Column(name = "create_date")
    private long create_date;//日期

    @Column(name = "lng")
    private String lng;//经度
    @Column(name = "lat")
    private String lat;//纬度

    @Column(name = "position_name")
    private String position_name;//地理位置名称

    /**
     * Integer rather than int, so this field and comment_num can be null, and unboxing a null one
     * into an int throws NullPointerException.
     */
    @Column(name = "browser_num")
    private Integer browser_num;//浏览记录

    @Column(name = "comment_num")
    private Integer comment_num;//评论数量

    @Column(name = "praise_num")
    private int praise_num;//点赞数量

    @Column(name = "recommend_index")
    private int recommend_index;//推荐指数

    @Column(name = "tags")
    private String tags;//标签

    @Column(name = "user_id")
    private String user_id;//创建者的ID

    // 动态列表里的字段, 由服务器给出
    private String show_nickname;
    /**
     * Only getters are defined for these server fields, so this class offers no way to change them
     * once they are filled.
     */
    private String user_nickname;
    private String show_head_image;
    private String user_headimage;
    private int pic_type;//图片排列, 见 MomentHelper.getLayoutType
    private int is_praise;//我是否点过赞
    private boolean is_anonymity;
    private String moment_type;
    private String end_date;
    private String pic_url;//封面图片

    private List<MomentImage> momentImages;

    private List<Comment> comments;

    private List<User> praiseUsers;

    private User user;//创建者

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getShow_nickname() {
        return show_nickname;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getShow_head_image() {
        return show_head_image;
    }

    public String getUser_headimage() {
        return user_headimage;
    }

    public int getPic_type() {
        return pic_type;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public boolean getIs_anonymity() {
        return is_anonymity;
    }

    public String getMoment_type() {
        return moment_type;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getPic_url() {
        return pic_url;
    }

    public List<MomentImage> getMomentImages() {
        return momentImages;
    }

    public void setMomentImages(List<MomentImage> momentImages) {
        this.momentImages = momentImages;
    }

    /**
     * Returns the user field; the creator's accessor pair is named getCreater and setCreater
     * rather than after the field.
     */
    public User getCreater() {
        return user;
    }

    public void setCreater(User user) {
        this.user = user;
    }

    public String getMoment_id() {
        return moment_id;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public Integer getBrowser_num() {
        return browser_num;
    }

    public void setBrowser_num(Integer browser_num) {
        this.browser_num = browser_num;
    }

    public Integer getComment_num() {
        return comment_num;
    }

    public void setComment_num(Integer comment_num) {
        this.comment_num = comment_num;
    }

    public int getRecommend_index() {
        return recommend_index;
    }

    public void setRecommend_index(int recommend_index) {
        this.recommend_index = recommend_index;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public List<User> getPraiseUsers() {
        return praiseUsers;
    }

    public void setPraiseUsers(List<User> praiseUsers) {
        this.praiseUsers = praiseUsers;
    }


    @Override
    public boolean equals(Object o) {
        // Null and identity are checked first, and a non-Moment is unequal. Otherwise two moments
        // match exactly when their moment_id strings are equal, regardless of title, counts or
        // lists.
        if (o == null) return false;
        if (this == o)
            return true;
        if (o instanceof Moment) {
            Moment moment = (Moment) o;
            return moment.getMoment_id().equals(moment_id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, so moments with equal ids land in the same
        // bucket, as HashSet and HashMap require.
        return moment_id.hashCode();
    }



}
