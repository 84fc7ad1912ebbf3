/*
 * Writes the participant count from a JSON reply into the given text view when "success" is true;
 * otherwise, and on request failure, the text stays as it was.
 * ItineraryBaseAdapter.loadParticipants cancels an older request for the same view, so a reply
 * lands only on the row it was sent for.
 */
package com.lorsavia.schedule.adapter;

import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ParticipantsCallBack extends RequestCallBack<String> {
	final ItineraryBaseAdapter owner;
	
	final TextView participantsView; 

	ParticipantsCallBack(ItineraryBaseAdapter owner, TextView participantsView) {
		this.owner = owner;
		this.participantsView = participantsView;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Gson gson = new Gson();
		JsonObject jsonobj = gson.fromJson(result, JsonObject.class);
		JsonPrimitive jppsuccess = jsonobj.getAsJsonPrimitive("success");
		//用户数组
		jsonobj.getAsJsonArray("users");
		if (jppsuccess.getAsBoolean()) {
			// participateIn is read as a string and shown as received.
			String participateIn = jsonobj.getAsJsonPrimitive("participateIn").getAsString();
			participantsView.setText(participateIn);
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
	}
}
