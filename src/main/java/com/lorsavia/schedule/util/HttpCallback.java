package com.lorsavia.schedule.util;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * What a screen does with a reply of HttpHelper: T is the type of the reply's data (a String takes
 * it as text). onFinished follows success and failure alike.
 */
public abstract class HttpCallback<T> {

    private final Type type = dataType(getClass());

    /** T, as the first subclass that names it gives it. */
    private static Type dataType(Class<?> callback) {
        // Some class in the chain must extend HttpCallback with a concrete T, as in new
        // HttpCallback<Foo>() {}.
        while (!(callback.getGenericSuperclass() instanceof ParameterizedType)) {
            callback = callback.getSuperclass();
        }
        return ((ParameterizedType) callback.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected void onStart() {
    }

    protected void onSuccess(T entity) {
    }

    /** The server's retMsg, or why the request failed. */
    protected void onFailure(String message) {
    }

    protected void onFinished() {
    }

    @SuppressWarnings("unchecked")
    T parse(Object data) {
        // Missing or JSON-null data reaches onSuccess as null, not as a failure.
        if (data == null || data == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            // For String, the data's own text is returned, whether it is an object, an array or a
            // plain value.
            return (T) data.toString();
        }
        return new Gson().fromJson(data.toString(), type);
    }
}
