/*
 * Fills the participated-itineraries list on ItineraryFragment from the server reply. It decodes
 * each entry of itinerarys into an ItineraryGreat, keeps those whose apply value is not 0, binds
 * them through a new ItineraryGreatAdapter and resizes the list view. Failures are ignored.
 */
package com.lorsavia.schedule.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorsavia.schedule.adapter.ItineraryGreatAdapter;
import com.lorsavia.schedule.entity.ItineraryGreat;
import com.lorsavia.schedule.util.DateUtils;

/**
 * 参与结果回调处理
 * default
 */
class ItineraryParticipantCallback extends RequestCallBack<String>{
	/** 外部类  */
	final ItineraryFragment fragment;
	
	ItineraryParticipantCallback(ItineraryFragment fragment) {
		this.fragment=fragment;
	}
	
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String result=arg0.result;
		Gson gson=new Gson();
		JsonObject jsonObject=gson.fromJson(result, JsonObject.class);
		boolean success=jsonObject.get("success").getAsBoolean();
		if (success) {
			JsonArray itineraryJsonArray=jsonObject.getAsJsonArray("itinerarys");
			// An empty array skips the whole block, so the previous entries, adapter and
			// visibility remain.
			if (itineraryJsonArray.size()>0) {
				//清除上一次缓存
				fragment.itineraryParticipantData.clear();
				//显示
				fragment.participantListView.setVisibility(View.VISIBLE);
				// With three entries whose apply values are 1, 0 and 2, two rows are added.
				for(JsonElement element :itineraryJsonArray){
					ItineraryGreat itineraryGreat=gson.fromJson(element.getAsJsonObject(), ItineraryGreat.class);
					if (itineraryGreat.getApply()!=0) {
						fragment.itineraryParticipantData.add(itineraryGreat);
					}
				}
				ItineraryGreatAdapter adapter=new ItineraryGreatAdapter(fragment.activity, fragment.itineraryParticipantData);
				fragment.participantListView.setAdapter(adapter);
				// Called after setAdapter so it works on the new adapter and its rows.
				DateUtils.setListViewHeight(fragment.participantListView);
			}
		}
	}
	
}
