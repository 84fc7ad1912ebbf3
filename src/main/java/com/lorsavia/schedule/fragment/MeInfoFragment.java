/*
 * Shows the signed-in user's profile, read from the local database by the id in UserPrefs, and
 * lets the user change avatar, nickname, real name and sex. Text edits go through dialogs whose
 * button and show listeners are separate classes. The nickname is sent with a GET, the sex is
 * written only to the local database, and the avatar is saved to storage and uploaded by a
 * multipart POST. initUserInfos refreshes the views from the database each time the fragment is
 * shown or hidden, and leaves the db handle open for the sex update.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.AvatarDownloader;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.FileUtils;
import com.lorsavia.schedule.util.ItineraryImageLoader;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class MeInfoFragment extends Fragment{
	// LOG
	private final String TAG = this.getClass().getSimpleName();
	
	@ViewInject(R.id.me_info_headimg_iv)
	private CircleImageView meInfoHeadimgIv;
	@ViewInject(R.id.me_info_nickname_tv)
	TextView meInfoNicknameTv;
	@ViewInject(R.id.me_info_email_tv)
	private TextView meInfoEmailTv;
	@ViewInject(R.id.me_info_phone_tv)
	private TextView meInfoPhoneTv;
	@ViewInject(R.id.me_info_name_tv)
	TextView meInfoNameTv;
	@ViewInject(R.id.me_info_sex_tv)
	private TextView meInfoSexTv;
	@ViewInject(R.id.me_info_signame_tv)
	private TextView meInfoSignameTv;
	@ViewInject(R.id.me_info_area_tv)
	private TextView meInfoAreaTv;
	@ViewInject(R.id.me_info_department_tv)
	private TextView meInfoDepartmentTv;
	
	private View rootView;
	
	HomeActivity context;
	public MeInfoFragment(){
		
	}
	
	// Sets the HomeActivity through which every database, preference and view call here goes; the
	// no-argument constructor leaves it null.
	public MeInfoFragment(HomeActivity context){
		this.context = context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.me_info, container, false);
        ViewUtils.inject(this, rootView);
        
        String userId = UserPrefs.getUserId(context);
		// This lookup closes its handle; initUserInfos then opens a new one, repeats the lookup
		// and keeps that handle open.
		db = DbMigration.initDbUtils(context);
		try {
			user = db.findById(User.class, userId);
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		initUserInfos();
		
		return rootView;

	}
	// Left open by initUserInfos so that onSexClick can write through it.
	DbUtils db;
	// Null when the id has no row or the lookup failed; the text views then keep what they showed
	// before.
	User user;
	private File avatarFile;
	final void initUserInfos(){
		String userId = UserPrefs.getUserId(context);
		db = DbMigration.initDbUtils(context);
		try {
			user = db.findById(User.class, userId);
		} catch (DbException e) {
			e.printStackTrace();
		}
		AvatarDownloader downloaderAvatarWorkTask = new AvatarDownloader(context);
		avatarFile = downloaderAvatarWorkTask.getAvatarFile();
		if (user != null){
			// Only an existing file is shown; otherwise the image view keeps its current image.
			if(avatarFile.exists()) {
				Drawable drawable = Drawable.createFromPath(downloaderAvatarWorkTask.getAvatarPath());
				meInfoHeadimgIv.setImageDrawable(drawable);
			}
			meInfoNicknameTv.setText(user.getNickname());
			meInfoEmailTv.setText(user.getEmail());
			meInfoPhoneTv.setText(user.getMobile());
			meInfoNameTv.setText(user.getUser_name());
			// Sex is stored as "0" for 男 or "1" for 女; any other value leaves the text view
			// unchanged.
			if ("0".equals(user.getSex())){
				meInfoSexTv.setText("男");		
			} else if ("1".equals(user.getSex())){
				meInfoSexTv.setText("女");
			}
			
		}
	}
	
	@OnClick(R.id.me_info_headimg_lly)
	private void onChangeHeadimgClick(View view){
		// Records this fragment's simple class name as the previous tag, then switches to the
		// picture grid.
		context.setPreviousTag(TAG);
		context.showFragment(context.pictureImageGridTag);
		
	}
	// Writes the bitmap as avatar.jpg under the storage root and caches it, then shows the file
	// AvatarDownloader names as the avatar if that file exists.
	public void changeHeadimg(Bitmap bitmap) {		
		String fileName = "avatar.jpg";
		String filePath = FileUtils.getStorageRoot(context) + "/" + fileName;
		FileUtils.saveBitmap(context, bitmap, filePath);
		
		AvatarDownloader downloaderAvatarWorkTask = new AvatarDownloader(context);
		avatarFile = downloaderAvatarWorkTask.getAvatarFile();
		ItineraryImageLoader.cacheBitmap(bitmap);
		if(avatarFile.exists()) {
			Drawable drawable = Drawable.createFromPath(downloaderAvatarWorkTask.getAvatarPath());
			meInfoHeadimgIv.setImageDrawable(drawable);	
		}
		// The crop screen hands the avatar over here, not through an activity result: upload it.
		onActivityResult(0, 0, null);
	}

	@OnClick(R.id.me_info_nickname_lly)
	private void onNicknameClick(View view){
		// The dialog starts with the nickname now on screen; the confirm listener receives the
		// dialog and the edit box.
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		View editNameView = View.inflate(context, R.layout.dialog_modify_layout, null);
		TextView titleTv = (TextView) editNameView.findViewById(R.id.title_tv);
		titleTv.setText("修改昵称");
		final EditText modifyEt = (EditText) editNameView.findViewById(R.id.modify_et);
		modifyEt.setText(meInfoNicknameTv.getText().toString());
		Button positiveButton = (Button) editNameView.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) editNameView.findViewById(R.id.negativeButton);
		positiveButton.setOnClickListener(new NicknameConfirmClickListener(this, dialog, modifyEt));
		negativeButton.setOnClickListener(new CancelDialogClickListener(this, dialog));
		
		dialog.setContentView(editNameView);
		dialog.setOnShowListener(new InputShowListener(this, modifyEt));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
		
	// Uri.encode escapes the nickname, so spaces and non-ASCII characters survive in the query
	// string.
	final void updateNickName(final User user){
		HttpUtils httpUtil = new HttpUtils();
		String url = ApiConfig.baseUrl + "api/userNickname" + "?user_id=" + user.getUser_id() 
		+ "&nickname=" + Uri.encode(user.getNickname());		
		httpUtil.send(HttpRequest.HttpMethod.GET, url, new NicknameUpdateCallback(this));
	}
	
	
	@OnClick(R.id.me_info_sex_lly)
	private void onSexClick(View view){
		// Toggles: 男 becomes 女, and anything else, including an empty field, becomes 男; both the
		// in-memory user and the view change.
		if("男".equals(meInfoSexTv.getText().toString())) {
			user.setSex("1");
			meInfoSexTv.setText("女");
		} else {
			user.setSex("0");
			meInfoSexTv.setText("男");			
		}
		try {
			// Writes only the sex column, through the handle initUserInfos left open.
			db.update(user, "sex");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	@OnClick(R.id.me_info_name_lly)
	private void onNameClick(View view){
		// Same dialog layout as the nickname editor, prefilled with the real name now shown.
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		View editNameView = View.inflate(context, R.layout.dialog_modify_layout, null);
		TextView titleTv = (TextView) editNameView.findViewById(R.id.title_tv);
		titleTv.setText("修改真实姓名");
		final EditText modifyEt = (EditText) editNameView.findViewById(R.id.modify_et);
		modifyEt.setText(meInfoNameTv.getText().toString());
		Button positiveButton = (Button) editNameView.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) editNameView.findViewById(R.id.negativeButton);
		positiveButton.setOnClickListener(new UsernameConfirmClickListener(this, dialog, modifyEt));
		negativeButton.setOnClickListener(new CancelUsernameDialogClickListener(this, dialog));
		
		dialog.setContentView(editNameView);
		dialog.setOnShowListener(new UsernameInputShowListener(this, modifyEt));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		HttpUtils httpUtil = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		AvatarDownloader downloaderAvatarWorkTask = new AvatarDownloader(context);
		requestParams.addBodyParameter("image", downloaderAvatarWorkTask.getAvatarFile());
		requestParams.addBodyParameter("user_id", UserPrefs.getUserId(context));
		httpUtil.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "api/userAvatar", requestParams, new AvatarUploadCallback(this));	
	}

	/**
	 * 返回
	 * @param view
	 */
	@OnClick(R.id.back_btn)
	private void onBackClick(View view){
		// Always returns to the activity's me fragment rather than to a recorded previous tag.
		context.showFragment(context.meTag);
	}
	/**
	 * 页面统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MeInfoFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MeInfoFragment");
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads user and avatar on every visibility change, so edits made on other screens show
		// on return.
		initUserInfos();
		if(!hidden){
			MobclickAgent.onPageStart("MeInfoFragment");
		}else{
			MobclickAgent.onPageEnd("MeInfoFragment");
		}
	}
	
}
