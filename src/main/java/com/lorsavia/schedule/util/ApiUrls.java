package com.lorsavia.schedule.util;

import android.net.Uri;

import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;

/**
 * The server's URLs for the screens on BaseActivity; each reply is read by HttpHelper. Values are
 * URL-encoded; offset and count page a list.
 */
public class ApiUrls {

    /**
     * params are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException. A null
     * value gives an empty value: url("api/x", "a", "1", "b", null) is baseUrl + "api/x?a=1&b=".
     * With no pairs there is no '?'.
     */
    private static String url(String path, String... params) {
        StringBuilder url = new StringBuilder(ApiConfig.baseUrl).append(path);
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=');
            if (params[i + 1] != null) {
                url.append(Uri.encode(params[i + 1]));
            }
        }
        return url.toString();
    }

    // 用户

    /** The password comes encrypted and encoded already. */
    public static String getLoginUrl(String mobile, String password, String deviceToken) {
        // Built by hand because the password must not be encoded a second time; the mobile and
        // token are encoded here.
        return ApiConfig.baseUrl + "api/login?mobile=" + Uri.encode(mobile) + "&password=" + password
                + "&device_token=" + Uri.encode(deviceToken);
    }

    /** The SMS code is checked by the SMS service before; the password comes encrypted. */
    public static String getRegisterUrl(String mobile, String password) {
        return url("api/register", "mobile", mobile, "password", password);
    }

    public static String getResetPasswordUrl(String mobile, String password) {
        return url("api/resetPassword", "mobile", mobile, "password", password);
    }

    public static String getModifyNameUrl(String userId, String nickname) {
        return url("api/modifyNickname", "user_id", userId, "nickname", nickname);
    }

    /** Users whose nickname or mobile holds the keyword, each marked as followed or friend of myId. */
    public static String getSearchUserUrl(String keyword, String myId) {
        return url("api/userList", "keyword", keyword, "my_id", myId);
    }

    /** The users that userId follows. */
    public static String getFollowListUrl(String userId, int offset, int count) {
        return url("api/userList", "followed_by", userId, "offset", "" + offset, "count", "" + count);
    }

    /** The users that follow userId. */
    public static String getFansListUrl(String userId, int offset, int count) {
        return url("api/userList", "fans_of", userId, "offset", "" + offset, "count", "" + count);
    }

    /** The users who take part in the itinerary. */
    public static String getParticipantsUrl(String itineraryId) {
        return url("api/userList", "itinerary_id", itineraryId);
    }

    public static String getFollowUrl(String userId, String followId) {
        return url("api/follow", "user_id", userId, "follow_id", followId);
    }

    public static String getUnfollowUrl(String userId, String followId) {
        return url("api/unfollow", "user_id", userId, "follow_id", followId);
    }

    /** 0: myId does not follow userId, 1: follows, 2: both follow each other. */
    public static String getFollowStatusUrl(String userId, String myId) {
        // The two ids swap places: myId goes as user_id and userId as follow_id.
        return url("api/followStatus", "user_id", myId, "follow_id", userId);
    }

    public static String getFollowCountUrl(String userId) {
        return url("api/followCount", "user_id", userId);
    }

    public static String getFansCountUrl(String userId) {
        return url("api/fansCount", "user_id", userId);
    }

    // 活动

    public static String getRecommendItineraryListUrl(int offset, int count) {
        // Recommended itineraries of every category.
        return url("api/itineraryList", "recommend", "1", "offset", "" + offset, "count", "" + count);
    }

    /** Recommended activities: the recommended itineraries of category 1. */
    public static String getRecommendHuoDongUrl(int offset, int count) {
        return url("api/itineraryList", "recommend", "1", "category", "1", "offset", "" + offset, "count", "" + count);
    }

    /** The itineraries of the users that userId follows, newest first. */
    public static String getDynamicItineraryListUrl(int offset, int count, String userId) {
        return url("api/itineraryList", "follower_id", userId, "offset", "" + offset, "count", "" + count);
    }

    /** The itineraries that userId created, newest first. */
    public static String getUserItinerariesUrl(int offset, int count, String userId) {
        return url("api/itineraryList", "user_id", userId, "offset", "" + offset, "count", "" + count);
    }

    public static String joinedItineraries(String userId) {
        return url("api/itineraryList", "participant_id", userId);
    }

    public static String getFavoriteItineraryListUrl(String userId) {
        return url("api/itineraryList", "favorite_of", userId);
    }

    public static String getSearchItineraryUrl(int offset, int count, String keyword) {
        return url("api/itineraryList", "keyword", keyword, "offset", "" + offset, "count", "" + count);
    }

    public static String getItineraryDetailUrl(String itineraryId, String myId) {
        return url("api/itineraryDetail", "itinerary_id", itineraryId, "user_id", myId);
    }

    /** Whether userId keeps the itinerary among the favourites. */
    public static String getItineraryStatusUrl(String itineraryId, String userId) {
        return url("api/itineraryStatus", "itinerary_id", itineraryId, "user_id", userId);
    }

    /** favorite 1 adds the itinerary to userId's favourites, 0 takes it away. */
    public static String getFavoriteUrl(String itineraryId, String userId, int favorite) {
        return url("api/favorite", "itinerary_id", itineraryId, "user_id", userId, "favorite", "" + favorite);
    }

    /** participation: the invited users' ids, separated by commas. */
    public static String getInviteUrl(String participation, String itineraryId) {
        return url("api/invite", "itinerary_id", itineraryId, "participation", participation);
    }

    /**
     * Not paged: count is the only limit.
     */
    public static String getItineraryPlanListUrl(String itineraryId, int count) {
        return url("api/planList", "itinerary_id", itineraryId, "count", "" + count);
    }

    /** type 1: texts and photos, 2: spending; at most imageCount images a record. */
    public static String getItineraryRecordListUrl(String itineraryId, int type, int count, int imageCount) {
        return url("api/recordList", "itinerary_id", itineraryId, "type", "" + type, "count", "" + count,
                "image_count", "" + imageCount);
    }

    // 瞬间

    public static String getMomentListUrl(int offset, int count) {
        return url("api/momentList", "offset", "" + offset, "count", "" + count);
    }

    public static String getRecommendMomentListUrl(int offset, int count) {
        return url("api/momentList", "recommend", "1", "offset", "" + offset, "count", "" + count);
    }

    /** The moments of userId and of the users that userId follows, newest first. */
    public static String getDynamicMomentListUrl(int offset, int count, String userId) {
        return url("api/momentList", "follower_id", userId, "offset", "" + offset, "count", "" + count);
    }

    /** At most imageCount images and commentCount comments a moment. */
    public static String getUserMomentListUrl(int offset, int count, String userId, int imageCount, int commentCount) {
        return url("api/momentList", "user_id", userId, "offset", "" + offset, "count", "" + count,
                "image_count", "" + imageCount, "comment_count", "" + commentCount);
    }

    // 消息, 广告

    public static String getMessageListUrl(String userId) {
        return url("api/messageList", "user_id", userId);
    }

    public static String getChatListUrl(String fromId, String toId, int offset, int count) {
        return url("api/chatList", "from_id", fromId, "to_id", toId, "offset", "" + offset, "count", "" + count);
    }

    /** The text comes URL-encoded already. */
    public static String getChatSendUrl(String selfId, String otherId, String text) {
        // content is appended outside url() so that the already encoded text is not encoded twice.
        // It must come last, after the pairs.
        return url("api/chatSend", "from_id", selfId, "to_id", otherId) + "&content=" + text;
    }

    public static String getAdListUrl() {
        return url("api/adList");
    }
}
