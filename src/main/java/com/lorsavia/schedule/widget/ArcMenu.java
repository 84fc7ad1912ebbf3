/*
 * A toggle menu made of a middle button and three option buttons, inflated from layout_arcmenu.
 * The middle button's selected state tracks collapse: when it is selected, the options are hidden,
 * and a click on it expands or collapses the menu. Picking an option collapses the menu, copies
 * that option's label onto the middle button and reports its index, 0 to 2, to the listener.
 * triggerItem does the same through a simulated click.
 */
package com.lorsavia.schedule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorsavia.schedule.R;

public class ArcMenu extends LinearLayout implements android.view.View.OnClickListener {

	private Button middleButton;
	private Button button1;
	private Button button2;
	private Button button3;

	/**
	 * Holds the inverse of the middle button's selected state, and expand and collapse always set
	 * both together.
	 */
	private boolean expanded;
	private OnMenuListener onMenuListener;
	
	public ArcMenu(Context context) {
		this(context, null);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArcMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflate(context, R.layout.layout_arcmenu, this);

		middleButton = (Button) findViewById(R.id.btn_middle);
		button1 = (Button) findViewById(R.id.btn1);
		button2 = (Button) findViewById(R.id.btn2);
		button3 = (Button) findViewById(R.id.btn3);

		// The menu starts collapsed, so only the middle button shows.
		collapse();

		middleButton.setSelected(true);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		middleButton.setOnClickListener(this);
	}
	
	public void expand() {
		showButtons();
		expanded = true;
		middleButton.setSelected(false);
	}
	
	public void collapse() {
		hideButtons();
		middleButton.setSelected(true);
		expanded = false;
	}
	
	public boolean isExpanded() {
		return expanded;
	}
	
	private void showButtons() {
		button1.setVisibility(View.VISIBLE);
		button2.setVisibility(View.VISIBLE);
		button3.setVisibility(View.VISIBLE);
	}
	
	private void hideButtons() {
		button1.setVisibility(View.GONE);
		button2.setVisibility(View.GONE);
		button3.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_middle:
			// A selected middle button means the menu is collapsed, so a click then expands it.
			if (view.isSelected()) {
				expand();
			} else {
				collapse();
			}
			break;
		case R.id.btn1:
			selectItem(0);
			break;
		case R.id.btn2:
			selectItem(1);
			break;
		case R.id.btn3:
			selectItem(2);
			break;
		default:
			break;
		}
	}
	
	private void selectItem(int position) {
		collapse();
		switch (position) {
		case 0:
			middleButton.setText(button1.getText().toString());
			break;
		case 1:
			middleButton.setText(button2.getText().toString());
			break;
		case 2:
			middleButton.setText(button3.getText().toString());
			break;
		default:
			break;
		}
		// The listener is optional. Without one, a choice only changes the label.
		if (onMenuListener != null) {
			onMenuListener.onMenuItemSelected(position);
		}
	}
	
	public OnMenuListener getOnMenuListener() {
		return onMenuListener;
	}

	public void setOnMenuListener(OnMenuListener onMenuListener) {
		this.onMenuListener = onMenuListener;
	}	

	public static interface OnMenuListener {
		public void onMenuItemSelected(final int id);
	}
	
	/**
	 * performClick runs through onClick, so the label change and the listener call happen as for a
	 * real tap. Ids outside 0 to 2 do nothing.
	 */
	public void triggerItem(final int id){
		switch (id) {
		case 0:
			button1.performClick();;
			break;
		case 1:
			button2.performClick();
			break;
		case 2:
			button3.performClick();
			break;

		default:
			break;
		}
	}

}
