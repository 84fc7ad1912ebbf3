/*
 * Drives a two-way sync of the user's local data with the server. startSync compares the stored
 * sync and update times: local changes go straight to uploadChanges; otherwise
 * checkServerSyncNeeded asks the server, and SyncTimeCallback decides whether to end the sync or
 * upload. uploadChanges posts the JSON from buildSyncPayload, and SyncUploadCallback hands the
 * reply to applySyncData. applySyncData saves the server rows, records the sync time, clears dirty
 * flags, uploads pending images and calls endSync. Both times live in the "userinfo" preferences,
 * and the db field is reopened by each step and by the image callbacks that share it.
 */
package com.lorsavia.schedule.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.dao.ItineraryImageDao;
import com.lorsavia.schedule.dao.ItineraryItemImageDao;
import com.lorsavia.schedule.dao.LocalDb;
import com.lorsavia.schedule.dao.ScheduleImageDao;
import com.lorsavia.schedule.entity.Alarm;
import com.lorsavia.schedule.entity.CommonImageBean;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryImage;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryItemAlarm;
import com.lorsavia.schedule.entity.ItineraryItemImage;
import com.lorsavia.schedule.entity.ItineraryRecord;
import com.lorsavia.schedule.entity.ItineraryRecordImage;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.entity.MomentImage;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.entity.ScheduleImage;
import com.lorsavia.schedule.entity.Sync;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class SyncManager {

    private SyncCallback listener;

    public interface SyncCallback {
        void onSyncFinished();
    }

    StringBuilder buffer = new StringBuilder();
    /**
     * Paths relative to ApiConfig.baseUrl for the three image kinds kept in the main database.
     */
    String itineraryImageApi = "api/itineraryImage";
    String itineraryItemImageApi = "api/itineraryItemImage";
    String scheduleImageApi = "api/scheduleImage";

    /**
     * Only the two-argument constructor sets this and creates progressDialog; with the
     * one-argument constructor the dialog stays null and every show or dismiss is skipped.
     */
    boolean showProgress = false;
    LoadingDialog progressDialog;

    Context context;

    /**
     * Opened by the constructor and reopened by markAllClean, uploadPendingImages and the image
     * callbacks. buildSyncPayload, markAllClean and uploadPendingImages close it when they finish.
     */
    DbUtils db;
    Sync sync;

    WhereBuilder dirtyFilter;
    /**
     * Built with the sync time read at construction, so a sync time saved later does not change
     * this filter.
     */
    WhereBuilder updateTimeFilter;
    /**
     * The user id is read once here; a user switched later is not seen by this instance.
     */
    WhereBuilder userFilter;

    //服务端确认无需同步时为true.
    boolean needSync;

    // Time at which the last payload was built; rows changed after it stay dirty.
    long payloadTime;

    public SyncManager(Context ctx) {
        db = DbMigration.initDbUtils(ctx);
        this.context = ctx;
        this.dirtyFilter = WhereBuilder.b("dirty", "=", true);
        this.updateTimeFilter = WhereBuilder.b("update_time", ">", getSyncTime());
        this.userFilter = WhereBuilder.b("user_id", "=", UserPrefs.getUserId(ctx));
    }

    public SyncManager(Context ctx, boolean showProgress) {
        db = DbMigration.initDbUtils(ctx);
        this.context = ctx;
        this.dirtyFilter = WhereBuilder.b("dirty", "=", true);
        this.updateTimeFilter = WhereBuilder.b("update_time", ">", getSyncTime());
        this.userFilter = WhereBuilder.b("user_id", "=", UserPrefs.getUserId(ctx));
        this.progressDialog = new LoadingDialog(ctx);
        this.showProgress = showProgress;
    }

    public String buildSyncPayload() {
        String result = null;
        // Taken before any query runs, so a row edited while the payload is built or sent has a
        // later update_time and keeps its dirty flag.
        payloadTime = new Date().getTime();
        try {
            // Each query takes the current user's rows changed after the last sync or still dirty.
            // For example, with a sync time of 1000, a row with update_time 900 and dirty=1 is
            // sent, a row at 1500 and dirty=0 is sent, and a row at 900 and dirty=0 is left out.
            List<User> allUsers = db.findAll(Selector.from(User.class).where(
                    userFilter.expr(" and (update_time > " + getSyncTime() + " or dirty = 1 )")));
            List<Itinerary> allItineraries = db.findAll(Selector.from(Itinerary.class).where(
                    userFilter.expr(" and (update_time > " + getSyncTime() + " or dirty = 1 )")));
            List<ItineraryItem> allItineraryItems = db.findAll(Selector.from(ItineraryItem.class).where(
                    userFilter.expr(" and (update_time > " + getSyncTime() + " or dirty = 1 )")));
            List<ItineraryItemImage> allItineraryItemImages = db.findAll(Selector.from(ItineraryItemImage.class).where(
                    userFilter.expr(" and (update_time > " + getSyncTime() + " or dirty = 1 )")));
            List<Schedule> allSchedules = db.findAll(Selector.from(Schedule.class).where(updateTimeFilter).where(
                    userFilter.expr(" and (update_time > " + getSyncTime() + " or dirty = 1 )")));
            List<Todo> allTodos = db.findAll(Selector.from(Todo.class).where(updateTimeFilter).where(
                    userFilter.expr(" and (update_time > " + getSyncTime() + " or dirty = 1 )")));
            List<ItineraryItemAlarm> allItineraryItemAlarms = db.findAll(Selector.from(ItineraryItemAlarm.class).where(
                    userFilter.expr(" and (update_time > " + getSyncTime() + " or dirty = 1 )")));
            List<Alarm> allAlarms = db.findAll(Selector.from(Alarm.class).where(
                    userFilter.expr(" and (update_time > " + getSyncTime() + " or dirty = 1 )")));
            List<ItineraryImage> allItineraryImages = db.findAll(Selector.from(ItineraryImage.class).where(
                    userFilter.expr(" and (update_time > " + getSyncTime() + " or dirty = 1 )")));
            List<ScheduleImage> allScheduleImages = db.findAll(Selector.from(ScheduleImage.class).where(
                    userFilter.expr(" and (update_time > " + getSyncTime() + " or dirty = 1 )")));

            Gson gson = new Gson();

            sync = new Sync();
            sync.setUsers(allUsers);
            sync.setItinerarys(allItineraries);
            sync.setItineraryItems(allItineraryItems);
            sync.setItineraryItemImages(allItineraryItemImages);
            sync.setSchedules(allSchedules);
            sync.setTodos(allTodos);
            sync.setAlarms(allAlarms);
            sync.setItineraryItemAlarms(allItineraryItemAlarms);
            sync.setItineraryImages(allItineraryImages);
            sync.setScheduleImages(allScheduleImages);
            // The records and moments of records.db made since the last sync, and their pictures
            // not uploaded yet (no url).
            sync.setItineraryRecords(LocalDb.findAll(context, ItineraryRecord.class,
                    org.xutils.db.sqlite.WhereBuilder.b("create_date", ">", getSyncTime())));
            sync.setItineraryRecordImages(unsentImages(ItineraryRecordImage.class));
            sync.setMoments(LocalDb.findAll(context, Moment.class, org.xutils.db.sqlite.WhereBuilder
                    .b("create_date", ">", getSyncTime()).and("user_id", "=", UserPrefs.getUserId(context))));
            sync.setMomentImages(unsentImages(MomentImage.class));
            // On a DbException the close and the serialization are skipped, and the method returns
            // null.
            db.close();
            result = gson.toJson(sync);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clears the dirty flag on every table for the current user, only on rows not changed after the
     * last payload was built. It runs after server data has been saved.
     */
    public void markAllClean() {
        db = DbMigration.initDbUtils(context);
        try {
            markClean("user");
            markClean("itinerary");
            markClean("itinerary_item");
            markClean("itinerary_item_image");
            markClean("schedule");
            markClean("todo");
            markClean("itinerary_item_alarm");
            markClean("itinerary_image");
            markClean("schedule_image");
            markClean("alarm");
            db.close();
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }

    private void markClean(String table) throws DbException {
        // For example, with payloadTime 5000, a dirty row with update_time 4800 is cleared, while
        // one at 5200 stays dirty for the next payload. Each named table needs dirty, user_id and
        // update_time columns.
        db.execNonQuery(new SqlInfo("update " + table + " set dirty=0 where dirty<>0 and user_id=? and update_time<=?",
                UserPrefs.getUserId(context), payloadTime));
    }

    /**
     * Prints to standard output the length of a payload, of a second payload encoded with
     * StringCodec, and of that encoding decoded again.
     */
    public void debugRoundTrip() {
        try {
            String orig = buildSyncPayload();
            System.out.println(orig.length());

            String enc = StringCodec.encode(buildSyncPayload());
            System.out.println(enc.length());

            String dec = StringCodec.decode(enc);
            System.out.println(dec.length());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startSync() {
        // For example, with a sync time of 2000 and an update time of 2500, local edits are
        // uploaded first; with a sync time of 3000, the server is asked instead. Equal times count
        // as changed, so a fresh user with both at 0 uploads.
        if (getSyncTime() <= getUpdateTime()) {
            uploadChanges();  //本地在上次同步后有改变，先上传本地改变，再下载更新
        } else {
            //之前已经同步过，现在需要检查服务器端是否有新的改变.
            // SyncTimeCallback goes on once the server has answered.
            checkServerSyncNeeded();
        }
    }


    /**
     * Asks the server whether it has changes since the last sync; SyncTimeCallback acts on the
     * answer.
     */
    private void checkServerSyncNeeded() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", UserPrefs.getUserId(context));
        // Times are sent as epoch milliseconds in decimal text.
        params.addBodyParameter("last_sync_time", getSyncTime() + "");

        http.send(HttpRequest.HttpMethod.POST,
                ApiConfig.baseUrl + "sync/lasttime",
                params,
                new SyncTimeCallback(this));
    }


    /**
     * The dialog shown here is dismissed in endSync. The method always returns false, because the
     * outcome only arrives through SyncUploadCallback.
     */
    public boolean uploadChanges() {
        if (showProgress) {
            progressDialog.show();
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", UserPrefs.getUserId(context));
        // The payload is built synchronously on the calling thread before the request is queued.
        params.addBodyParameter("sync_string", buildSyncPayload());
        params.addBodyParameter("last_update_time", getUpdateTime() + "");
        params.addBodyParameter("last_sync_time", getSyncTime() + "");

        http.send(HttpRequest.HttpMethod.POST,
                ApiConfig.baseUrl + "sync/update",
                params,
                new SyncUploadCallback(this));

        return false;
    }


    /**
     * The sync is over, with the message that says how: the dialog closes and the listener hears
     * it.
     */
    void endSync(String message) {
        if (showProgress) {
            progressDialog.dismiss();
        }
        CommonUtil.showToast(context, message);
        if (listener != null) {
            listener.onSyncFinished();
        }
    }

    //sharepreference保存最后修改时间
    public void saveUpdateTime() {
        // Same "userinfo" file and key that UserPrefs.createNewUser resets to 0.
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putLong("updateTime", new Date().getTime());
        editor.apply();
    }

    public long getUpdateTime() {
        SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Defaults to 0 when never saved.
        return sp.getLong("updateTime", 0);
    }

    //sharepreference保存最后同步时间
    public void saveSyncTime(long syncTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putLong("syncTime", syncTime);
        // apply updates the in-memory preferences at once, so getSyncTime sees the new value even
        // before it reaches disk.
        editor.apply();
    }

    public long getSyncTime() {
        SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        return sp.getLong("syncTime", 0);
    }

    //将数据写入数据库并更新同步时间
    public void applySyncData(Sync syncData) {
        // A local handle distinct from the db field; markAllClean and uploadPendingImages use the
        // field instead.
        DbUtils db = DbMigration.initDbUtils(context);
        try {
            db.saveOrUpdateAll(syncData.getItinerarys());
            db.saveOrUpdateAll(syncData.getAlarms());
            db.saveOrUpdateAll(syncData.getItineraryItemImages());
            db.saveOrUpdateAll(syncData.getItineraryItemAlarms());
            db.saveOrUpdateAll(syncData.getItineraryItems());
            db.saveOrUpdateAll(syncData.getSchedules());
            db.saveOrUpdateAll(syncData.getTodos());
            db.saveOrUpdateAll(syncData.getItineraryImages());
            db.saveOrUpdateAll(syncData.getScheduleImages());

            // Closed before markAllClean, which opens its own handle.
            db.close();
            // The sync time is saved before the dirty flags are cleared and the images start
            // uploading.
            saveSyncTime(new Date().getTime());
            markAllClean();        //所有脏数据标记为干净状态.
            uploadPendingImages(); //将需要提交状态的图片数据上传. 如果本地数据的图片文件不存在,上传状态不会改变.
            endSync("同步完成");

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false in both cases. A missing file means no request is sent and the row keeps
     * status 0.
     */
    public boolean uploadItineraryImage(final ItineraryImage image) {
        String path = ItineraryImageDao.getImagePath(context, image);
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // Sent as a multipart file part named "image".
        params.addBodyParameter("image", new File(path));
        params.addBodyParameter("itinerary_id", image.getItinerary_id());
        params.addBodyParameter("update_time", image.getUpdate_time() + "");
        params.addBodyParameter("user_id", image.getUser_id());

        String url = ApiConfig.baseUrl + itineraryImageApi;
        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new ItineraryImageUploadCallback(this, image));
        return false;
    }

    /**
     * Same flow as uploadItineraryImage, with the item and image ids added; it returns false
     * whether or not a request was sent.
     */
    public boolean uploadItineraryItemImage(final ItineraryItemImage image) {
        String path = ItineraryItemImageDao.getImagePath(context, image);
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("image", new File(path));
        params.addBodyParameter("itinerary_id", image.getItinerary_id());
        params.addBodyParameter("itinerary_item_id", image.getItinerary_item_id());
        params.addBodyParameter("itinerary_item_image_id", image.getItinerary_item_image_id());
        params.addBodyParameter("update_time", image.getUpdate_time() + "");
        params.addBodyParameter("user_id", image.getUser_id());

        http.send(HttpRequest.HttpMethod.POST,
                ApiConfig.baseUrl + itineraryItemImageApi,
                params,
                new ItineraryItemImageUploadCallback(this, image));
        return false;
    }

    /**
     * Same flow for schedule images, posting schedule_id and schedule_image_id; the result is
     * false either way.
     */
    public boolean uploadScheduleImage(final ScheduleImage image) {
        String path = ScheduleImageDao.getImagePath(context, image);
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("image", new File(path));
        params.addBodyParameter("itinerary_id", image.getItinerary_id());
        params.addBodyParameter("schedule_id", image.getSchedule_id());
        params.addBodyParameter("schedule_image_id", image.getSchedule_image_id());
        params.addBodyParameter("update_time", image.getUpdate_time() + "");
        params.addBodyParameter("user_id", image.getUser_id());

        http.send(HttpRequest.HttpMethod.POST,
                ApiConfig.baseUrl + scheduleImageApi,
                params,
                new ScheduleImageUploadCallback(this, image));
        return false;
    }

    /**
     * Uploads every status 0 image of the current user from the main database, then every record
     * or moment picture without a url. Each request is asynchronous, and its callback updates the
     * row later.
     */
    public void uploadPendingImages() {
        db = DbMigration.initDbUtils(context);

        //步骤1: 选出全部需要上传的ItineraryImage并循环上传.
        try {
            // Each table has its own try, so a failed query for one kind still lets the other
            // kinds upload.
            List<ItineraryImage> allItineraryImages =
                    db.findAll(Selector.from(ItineraryImage.class).where("status", "=", 0)
                            .and(WhereBuilder.b("user_id", "=", UserPrefs.getUserId(context))));
            for (ItineraryImage i : allItineraryImages) {
                uploadItineraryImage(i);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            List<ItineraryItemImage> allItineraryItemImages =
                    db.findAll(Selector.from(ItineraryItemImage.class).where("status", "=", 0)
                            .and(WhereBuilder.b("user_id", "=", UserPrefs.getUserId(context))));
            for (ItineraryItemImage i : allItineraryItemImages) {
                uploadItineraryItemImage(i);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            List<ScheduleImage> allScheduleImages =
                    db.findAll(Selector.from(ScheduleImage.class).where("status", "=", 0)
                            .and(WhereBuilder.b("user_id", "=", UserPrefs.getUserId(context))));
            for (ScheduleImage i : allScheduleImages) {
                uploadScheduleImage(i);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Closed once every request is queued, which is why the image callbacks reopen owner.db.
        db.close();

        // These pictures come from the separate records database through LocalDb, not from db.
        for (ItineraryRecordImage i : unsentImages(ItineraryRecordImage.class)) {
            uploadRecordImage(i, "api/itineraryRecordImage", "itinerary_record_image_id", i.getItinerary_record_image_id());
        }
        for (MomentImage i : unsentImages(MomentImage.class)) {
            uploadRecordImage(i, "api/momentImage", "moment_image_id", i.getMoment_image_id());
        }
    }

    /** The pictures of records.db's records or moments that the server has not got yet: they have no url. */
    <T> List<T> unsentImages(Class<T> type) {
        return LocalDb.findAll(context, type, org.xutils.db.sqlite.WhereBuilder.b("url", "=", ""));
    }

    /** Uploads a picture of a record or a moment; its callback keeps the url that the server answers. */
    public void uploadRecordImage(CommonImageBean image, String api, String idName, String id) {
        File f = new File(image.getPath());
        if (!f.exists()) {
            // A missing file returns silently, and the picture stays unsent for the next sync.
            return;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("image", f);
        // idName lets one method serve both kinds; a moment picture, for example, sends its id as
        // "moment_image_id".
        params.addBodyParameter(idName, id);
        // The user id comes from preferences, not from the image.
        params.addBodyParameter("user_id", UserPrefs.getUserId(context));

        http.send(HttpRequest.HttpMethod.POST,
                ApiConfig.baseUrl + api,
                params,
                new RecordImageUploadCallback(context, image));
    }

    public SyncCallback getListener() {
        return listener;
    }

    /**
     * Only one listener is held; setting another replaces it, and endSync calls whichever is set.
     */
    public void setListener(SyncCallback listener) {
        this.listener = listener;
    }

}
