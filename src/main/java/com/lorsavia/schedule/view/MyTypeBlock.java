/*
 * Overlay grid of twelve emoji buttons from which the user picks one. A tap records the choice as
 * an index and a drawable id, hides the overlay and passes the drawable id to the optional
 * listener. Inflation triggers init, which injects the twelve image views and makes this block
 * their click handler, so setOnCheck only has to be called before the first tap.
 */
package com.lorsavia.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.R;

public class MyTypeBlock extends FrameLayout implements View.OnClickListener {

	@ViewInject(R.id.emoji_11)
	private ImageView emoji11;
	@ViewInject(R.id.emoji_12)
	private ImageView emoji12;
	@ViewInject(R.id.emoji_13)
	private ImageView emoji13;
	@ViewInject(R.id.emoji_14)
	private ImageView emoji14;
	@ViewInject(R.id.emoji_21)
	private ImageView emoji21;
	@ViewInject(R.id.emoji_22)
	private ImageView emoji22;
	@ViewInject(R.id.emoji_23)
	private ImageView emoji23;
	@ViewInject(R.id.emoji_24)
	private ImageView emoji24;
	@ViewInject(R.id.emoji_31)
	private ImageView emoji31;
	@ViewInject(R.id.emoji_32)
	private ImageView emoji32;
	@ViewInject(R.id.emoji_33)
	private ImageView emoji33;
	@ViewInject(R.id.emoji_34)
	private ImageView emoji34;
	private Context context;

	OnEmojiSelectedListener listener = null;

	//	默认为空
	private int mType = 0;
	/**
	 * Index 0 is also the first emoji's index, so before any pick only src, holding the default
	 * drawable, tells the two apart.
	 */
	private int src = R.drawable.emoji_default;

	public interface OnEmojiSelectedListener { 
		void onSelected(int src); 
	} 

	public MyTypeBlock(Context context) {
		super(context);
		this.context = context;

	}


	public MyTypeBlock(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
	}

	public MyTypeBlock(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
	}

	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	public void init(Context context) {
		this.getParent();
		this.getId();

		ViewUtils.inject(this);
		emoji11.setOnClickListener(this);
		emoji12.setOnClickListener(this);
		emoji13.setOnClickListener(this);
		emoji14.setOnClickListener(this);
		emoji21.setOnClickListener(this);
		emoji22.setOnClickListener(this);
		emoji23.setOnClickListener(this);
		emoji24.setOnClickListener(this);
		emoji31.setOnClickListener(this);
		emoji32.setOnClickListener(this);
		emoji33.setOnClickListener(this);
		emoji34.setOnClickListener(this);
	}

	/**
	 * Replaces any earlier listener; passing null turns notification off.
	 */
	public void setOnCheck(OnEmojiSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init runs here rather than in the constructors because the child views to inject exist
		// only once inflation has finished.
		init(context);
	}

	/**
	 * 设置emoji图标的点击时间，点击后执行监听器的方法，传递图标的ID
	 */
	@Override
	public void onClick(View v) {
		// Indices run row by row: emoji_11 to emoji_14 give 0 to 3, the second row gives 4 to 7
		// and the third 8 to 11, so emoji_23 sets mType 6.
		switch (v.getId()) {
		case R.id.emoji_11: 
			mType = 0;
			src = R.drawable.emoji_11;break;
		case R.id.emoji_12: 
			mType = 1;
			src = R.drawable.emoji_12;break;
		case R.id.emoji_13:
			mType = 2;
			src = R.drawable.emoji_13;break;
		case R.id.emoji_14: 
			mType = 3;
			src = R.drawable.emoji_14;break;
		case R.id.emoji_21:
			mType = 4;
			src = R.drawable.emoji_21;break;
		case R.id.emoji_22: 
			mType = 5;
			src = R.drawable.emoji_22;break;
		case R.id.emoji_23: 
			mType = 6;
			src = R.drawable.emoji_23;break;
		case R.id.emoji_24: 
			mType = 7;
			src = R.drawable.emoji_24;break;
		case R.id.emoji_31: 
			mType = 8;
			src = R.drawable.emoji_31;break;
		case R.id.emoji_32: 
			mType = 9;
			src = R.drawable.emoji_32;break;
		case R.id.emoji_33:
			mType = 10;
			src = R.drawable.emoji_33;break;
		case R.id.emoji_34: 
			mType = 11;
			src = R.drawable.emoji_34;break;
		// A click from any other view keeps the previous mType and src but still hides the overlay
		// and notifies the listener.
		default:
			break;
		}

		/**
		 * 点击完以后，让遮罩层消失
		 */
		this.setVisibility(View.GONE);
		if (listener != null) {
			// Only the drawable id is passed on; the index is read through getmType.
			listener.onSelected(src);
		}
	}  
	public int getmType() {
		return mType;
	}
	public void setmType(int mType) {
		this.mType = mType;
	}
	public int getSrc() {
		return src;
	}
	public void setSrc(int src) {
		this.src = src;
	}
}
