/*
 * Action provider that supplies no action view of its own and offers a submenu instead. Each time
 * the submenu is about to open, it is cleared and rebuilt with five entries, each with a label, an
 * icon and its own click listener object that keeps a reference to this provider.
 */
package com.lorsavia.schedule.activity;

import android.content.Context;
import android.view.ActionProvider;
import android.view.SubMenu;
import android.view.View;

import com.lorsavia.schedule.R;

public class ShareMenuProvider extends ActionProvider {
	private Context context;

	public ShareMenuProvider(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View onCreateActionView() {
		// 此处的View不需要显示出来
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		// Returning true makes the framework call onPrepareSubMenu before it shows the submenu.
		return true;
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		// 在这里添加子菜单内容
		subMenu.clear();
		// Entries appear in the order added: group chat, add friend, video chat, scan, photo
		// share; each listener returns false, so a click is left to the default menu handling.
		subMenu.add("发起群聊").setIcon(context.getResources().getDrawable(R.drawable.ofm_group_chat_icon)).setOnMenuItemClickListener(new GroupChatMenuListener(this));
		subMenu.add("添加朋友").setIcon(context.getResources().getDrawable(R.drawable.ofm_add_icon)).setOnMenuItemClickListener(new AddFriendMenuListener(this));
		subMenu.add("视频聊天").setIcon(context.getResources().getDrawable(R.drawable.ofm_video_icon)).setOnMenuItemClickListener(new VideoChatMenuListener(this));
		subMenu.add("扫一扫").setIcon(context.getResources().getDrawable(R.drawable.ofm_qrcode_icon)).setOnMenuItemClickListener(new ScanMenuListener(this));
		subMenu.add("拍照分享").setIcon(context.getResources().getDrawable(R.drawable.ofm_camera_icon)).setOnMenuItemClickListener(new PhotoShareMenuListener(this));
	}
}
