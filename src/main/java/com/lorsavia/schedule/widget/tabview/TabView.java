/*
 * A tab bar that inflates a layout chosen by the subclass, finds its tab buttons and their
 * clickable containers, and turns container clicks into tab indices 0 to 6. The subclass flag
 * picks how an index is applied: FLAG_THREE keeps one of five buttons selected, and FLAG_FOUR
 * toggles buttons individually. Both paths then pass the chosen button's tag, as a string or null,
 * to the listener. setVisibleStatus separately decides which containers are shown for a viewer
 * mode and a boarding-time stage.
 */
package com.lorsavia.schedule.widget.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsavia.schedule.R;

public abstract class TabView extends LinearLayout implements View.OnClickListener {
	public static final int FLAG_THREE = 1;
	public static final int FLAG_FOUR = 2;

	private final ImageView button1, button2;
	private final ImageView button3, button4;
	private final LinearLayout layout1, layout2;
	private final LinearLayout layout3, layout4;
	private final LinearLayout layoutMiddle;
	private final ImageView buttonMiddle;
	private OnTabChangeListener tabChangeListener;
	/**
	 * -1 means no tab has been chosen yet, so the first updateSelection call passes the change
	 * check for any index.
	 */
	private int currentTab = -1;
    private int tabFlag;

	/**
	 * These are looked up only when the flag is FLAG_FOUR and stay null otherwise.
	 */
	private ImageView button5;
	private LinearLayout layout5;
	private ImageView button6;
	private LinearLayout layout6;

	public TabView(Context context) {
		this(context, null);
	}

	public TabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// getContentView and getTabFlag are called from this constructor before subclass fields
		// are set, so implementations must return values that need no instance state. Inflating
		// must come first because every findViewById below searches the inflated children.
		inflate(context, getContentView(), this);
        tabFlag = getTabFlag();

		button1 = (ImageView) findViewById(R.id.button_state1);
		button2 = (ImageView) findViewById(R.id.button_state2);
		button3 = (ImageView) findViewById(R.id.button_state3);
		button4 = (ImageView) findViewById(R.id.button_state4);
		buttonMiddle = (ImageView) findViewById(R.id.button_middle);

		layout1 = (LinearLayout) findViewById(R.id.layout_state1);
		layout2 = (LinearLayout) findViewById(R.id.layout_state2);
		layout3 = (LinearLayout) findViewById(R.id.layout_state3);
		layout4 = (LinearLayout) findViewById(R.id.layout_state4);
		layoutMiddle = (LinearLayout) findViewById(R.id.layout_middle);

		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layoutMiddle.setOnClickListener(this);

        if (FLAG_FOUR == tabFlag)
        {
        	button5 = (ImageView) findViewById(R.id.button_state5);
        	layout5 = (LinearLayout) findViewById(R.id.layout_state5);
            layout5.setOnClickListener(this);

            button6 = (ImageView) findViewById(R.id.button_state6);
            layout6 = (LinearLayout) findViewById(R.id.layout_state6);
            layout6.setOnClickListener(this);
        }

	}

    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

	public interface OnTabChangeListener {
		void onTabChange(String tabId);
	}

	/**
	 * A public entry that applies the same index rules as a click, including notifying the
	 * listener.
	 */
	public void setCurrentTab(int index)
	{
		this.selectTab(index);
	}

	private void selectTab(int index) {
		if (TabView.FLAG_THREE == tabFlag) {
			updateSelection(index);
		}
		else if (TabView.FLAG_FOUR == tabFlag) {
			selectTabDirect(index);
		}
	}


	private void updateSelection(int tab) {
		// A repeated index is ignored, except the middle tab (4), which reselects and notifies the
		// listener every time.
		if (this.currentTab != tab || tab == 4) {
			this.currentTab = tab;
			// Choosing the middle tab leaves the other buttons as they are, so after tab 1 and
			// then tab 4, both the second and the middle buttons are selected. Any index outside 0
			// to 4 clears all five buttons and reports a null tag.
			if (this.currentTab != 4) {
				button1.setSelected(false);
				button2.setSelected(false);
				button3.setSelected(false);
				button4.setSelected(false);
				buttonMiddle.setSelected(false);
			}
			Object tag = null;
			switch (this.currentTab) {
			case 0:
				button1.setSelected(true);
				tag = button1.getTag();
				break;
			case 1:
				button2.setSelected(true);
				tag = button2.getTag();
				break;
			case 2:
				button3.setSelected(true);
				tag = button3.getTag();
				break;
			case 3:
				button4.setSelected(true);
				tag = button4.getTag();
				break;
			case 4:
				buttonMiddle.setSelected(true);
				tag = buttonMiddle.getTag();
				break;
			default:
				break;
			}
			setTabChange(tag);
		}
	}

	/**
	 * There is no repeat check here: clicking the same tab twice flips its button on and then off,
	 * and the listener hears both clicks.
	 */
	private void selectTabDirect(int tab) {
		this.currentTab = tab;
		Object tag = null;
		switch (this.currentTab) {
		case 0:
			tag = toggleButton(button1);
			break;
		case 1:
			tag = toggleButton(button2);
			break;
		case 2:
			tag = toggleButton(button3);
			break;
		case 3:
			tag = toggleButton(button4);
			break;
		case 4:
			// In this mode the middle button is only ever set selected, never cleared.
			buttonMiddle.setSelected(true);
			tag = buttonMiddle.getTag();
			break;
		case 5:
			// The fifth tab reports its tag without changing its selection; its state is driven by
			// setFavoriteSelected.
			tag = button5.getTag();
			break;
		case 6:
			tag = toggleButton(button6);
			break;
		default:
			break;
		}

		setTabChange(tag);
	}

	private void setTabChange(Object tag) {
		if (tabChangeListener != null) {
			// A null tag is still forwarded as null, so listeners must accept it.
			if (tag != null && tabChangeListener != null) {
				tabChangeListener.onTabChange(tag.toString());
			}
			else {
				tabChangeListener.onTabChange(null);
			}
		}
	}

	/**
	 * Flips the selected state and returns the view's tag for the listener.
	 */
	private Object toggleButton(ImageView imageView) {

		if (imageView.isSelected())
			imageView.setSelected(false);
		else
			imageView.setSelected(true);

		return imageView.getTag();
	}

	@Override
	public void onClick(View view) {
		// Containers map to indices: state1 to state4 give 0 to 3, middle gives 4, and state5 and
		// state6 give 5 and 6.
		switch (view.getId()) {
		case R.id.layout_state1:
			selectTab(0);
			break;
		case R.id.layout_state2:
			selectTab(1);
			break;
		case R.id.layout_state3:
			selectTab(2);
			break;
		case R.id.layout_state4:
			selectTab(3);
			break;
		case R.id.layout_middle:
			selectTab(4);
			break;
		case R.id.layout_state5:
			selectTab(5);
			break;
		case R.id.layout_state6:
			selectTab(6);
			break;

		}
	}

	// mode: 0 = creator, 1 = participant, 2 = browser
	public void setVisibleStatus(int boardingTime, int mode) {

		// Every container is hidden first, so only those the chosen case shows end up visible; an
		// unknown mode or boarding time leaves all of them hidden.
		hideAllLayouts();
		switch(mode) {
			case 0:
				setCreateStatus(boardingTime);
				break;
			case 1:
				setParticipantStatus(boardingTime);
				break;
			case 2:
				setBrowseStatus(boardingTime);
				break;
			default:
				break;
		}


	}

	/**
	 * Boarding time 0 shows tabs 1, 2 and 4 plus the middle; 1 swaps tab 1 for tab 3; 2 shows only
	 * tabs 2 and 4 plus the middle.
	 */
	private void setCreateStatus(int boardingTime) {


		switch(boardingTime) {
			case 0:
				layout1.setVisibility(View.VISIBLE);
				layout4.setVisibility(View.VISIBLE);
				layoutMiddle.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				break;
			case 1:
				layout4.setVisibility(View.VISIBLE);
				layout3.setVisibility(View.VISIBLE);
				layoutMiddle.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				break;
			case 2:
				layout4.setVisibility(View.VISIBLE);
				layoutMiddle.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Browser mode never shows the middle or second tab, and the fifth tab is shown in each known
	 * stage.
	 */
	private void setBrowseStatus(int boardingTime) {

		switch (boardingTime) {
			case 0:
				layout1.setVisibility(View.VISIBLE);
				layout4.setVisibility(View.VISIBLE);
				layout5.setVisibility(View.VISIBLE);
				break;
			case 1:
				layout4.setVisibility(View.VISIBLE);
				layout3.setVisibility(View.VISIBLE);
				layout5.setVisibility(View.VISIBLE);
				break;
			case 2:
				layout4.setVisibility(View.VISIBLE);
				layout5.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	}

	/**
	 * This matches creator mode except at stage 1, which shows tabs 3, 4 and 5 with no middle or
	 * second tab.
	 */
	private void setParticipantStatus(int boardingTime) {

		switch (boardingTime) {
			case 0:
				layout1.setVisibility(View.VISIBLE);
				layout4.setVisibility(View.VISIBLE);
				layoutMiddle.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				break;
			case 1:
				layout4.setVisibility(View.VISIBLE);
				layout3.setVisibility(View.VISIBLE);
				layout5.setVisibility(View.VISIBLE);
				break;
			case 2:
				layout4.setVisibility(View.VISIBLE);
				layoutMiddle.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	
	}

	private void hideAllLayouts()
	{
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);
		layout3.setVisibility(View.GONE);
		layout4.setVisibility(View.GONE);
		layout5.setVisibility(View.GONE);		
		layout6.setVisibility(View.GONE);
		layoutMiddle.setVisibility(View.GONE);
	}

	/**
	 * Sets the fifth button's state directly, without notifying the listener.
	 */
	public void setFavoriteSelected(boolean selected) {
		button5.setSelected(selected);
	}

	public boolean isFavoriteSelected() {
		return button5.isSelected();
	}

	public abstract int getContentView();

    public abstract int getTabFlag();

}
