package com.lorsavia.schedule.helper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.AvatarDownloader;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.ImageDisplayUtil;
import com.lorsavia.schedule.util.UserPrefs;

import java.util.Collections;

/**
 * The users kept on this device (table "user") and the session user's avatar.
 */
public class UserHelper {

    /** null when the user is not kept here. */
    public static User getUser(Context context, String userId) {
        // A failed read is printed and treated like a missing row, so callers only need to check
        // for null.
        try {
            return DbMigration.initDbUtils(context).findById(User.class, userId);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Keeps the user, replacing the row of the same id. */
    public static void saveUser(Context context, User user) {
        DbUtils db = DbMigration.initDbUtils(context);
        try {
            // A failed write is only printed, so callers cannot tell that the user was not kept.
            db.saveOrUpdateAll(Collections.singletonList(user));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** The avatar file kept on this device, else the session user's avatar address. */
    public static void showAvatar(Context context, ImageView imageView) {
        AvatarDownloader avatar = new AvatarDownloader(context);
        // The file kept on this device wins, so the avatar shows without loading from the session
        // user's address.
        if (avatar.hasAvatarFile(context)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(avatar.getAvatarPath()));
        } else {
            User user = getUser(context, UserPrefs.getUserId(context));
            // With no session user kept here, the view keeps whatever it showed before.
            if (user != null) {
                ImageDisplayUtil.displayImage(user.getAvatar(), imageView);
            }
        }
    }
}
