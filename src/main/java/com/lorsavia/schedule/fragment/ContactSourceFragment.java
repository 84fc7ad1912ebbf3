/*
 * HTTP callback that fills the contact fragment's user list from a JSON reply. On success it reads
 * the boolean success field and the communication array. It deserializes the array with the type
 * from ContactListTypeToken, stores the result on the fragment and builds the views. When the flag
 * is false, the views are not touched.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;
import java.util.List;

class ContactSourceFragment extends RequestCallBack<String> {
    private final ContactFragment fragment;
    private final Gson gson;
    ContactSourceFragment(ContactFragment fragment, Gson gson){
        this.fragment = fragment;
        this.gson = gson;
    }
    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        String contactJson = arg0.result;
        JsonObject contactObj = gson.fromJson(contactJson, JsonObject.class);
        com.google.gson.JsonPrimitive resCode = contactObj.getAsJsonPrimitive("success");
        com.google.gson.JsonArray jsonArray = contactObj.getAsJsonArray("communication");
        boolean success = resCode.getAsBoolean();
        Type type = new ContactListTypeToken(this).getType();
        if (success) {
            fragment.userList = (List) gson.fromJson(jsonArray, type);
            fragment.initViews(fragment.userList);
        }
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        // On a request failure the views are still built, from whatever list the fragment already
        // holds.
        fragment.initViews(fragment.userList);
    }
}
