package com.lorsavia.schedule.util;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Requests of the screens on BaseActivity, through xUtils 3: a read is a GET, an action (read
 * false) a POST with its parameters in the body. The server replies with a JSON object whose
 * retCode is SUCCESS when the request succeeded; retMsg tells why not, data holds what was asked
 * for.
 */
public class HttpHelper {

    public static final int SUCCESS = 100;

    /** Gets the reply object as it is. */
    public interface Callback {
        void onSuccess(JSONObject response);

        void onFailure(Throwable throwable, JSONObject error);
    }

    public static void request(Context context, String url, boolean read, final Callback callback) {
        CommonCallback<String> reply = new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject response;
                try {
                    response = new JSONObject(result);
                } catch (JSONException e) {
                    callback.onFailure(e, null);
                    return;
                }
                callback.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailure(ex, null);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        };
        if (read) {
            x.http().get(new RequestParams(url), reply);
        } else {
            // An action's parameters go in the form body, so that a password stays out of the URL.
            Uri uri = Uri.parse(url);
            RequestParams params = new RequestParams(url.split("\\?")[0]);
            for (String name : uri.getQueryParameterNames()) {
                params.addBodyParameter(name, uri.getQueryParameter(name));
            }
            x.http().post(params, reply);
        }
    }

    /** Hands the reply's data to the callback as its type, or retMsg to onFailure. */
    public static <T> void request(Context context, String url, boolean read, final HttpCallback<T> callback) {
        callback.onStart();
        request(context, url, read, new Callback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("retCode") == SUCCESS) {
                    callback.onSuccess(callback.parse(response.opt("data")));
                } else {
                    callback.onFailure(response.optString("retMsg"));
                }
                callback.onFinished();
            }

            @Override
            public void onFailure(Throwable throwable, JSONObject error) {
                callback.onFailure("网络连接失败");
                callback.onFinished();
            }
        });
    }
}
