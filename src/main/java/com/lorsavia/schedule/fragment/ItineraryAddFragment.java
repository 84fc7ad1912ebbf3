/*
 * Shows a form to create a new itinerary or to edit the one the HomeActivity holds, then saves it
 * and switches to the show screen. The activity-taking constructor reads the activity's current
 * itinerary, and a non-null one puts the fragment in edit mode. onCreateView injects the views and
 * calls init, which fills the form and records the itinerary's date status before editing.
 * onSaveClick builds the itinerary from the form and, in edit mode, moves the end date and every
 * item date by the same number of days as the start date moved. It then saves or updates through
 * the DAO and records the change in AccountUtils. Dates are kept as "yyyy-MM-dd" strings
 * throughout, so plain string comparison gives calendar order.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.util.AccountUtils;
import com.lorsavia.schedule.util.AppSetupHelper;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.view.DatePickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class ItineraryAddFragment extends Fragment {
	private final String TAG = this.getClass().getSimpleName();

	private View rootView;

	@ViewInject(R.id.itinerary_add_name_et)
	private EditText itineraryAddNameEt;

	@ViewInject(R.id.itinerary_add_privacy_radio_group)
	private RadioGroup itineraryAddPrivacyRadioGroup;

	@ViewInject(R.id.itinerary_add_type_radio_group)
	private RadioGroup itineraryAddTypeRadioGroup;

	@ViewInject(R.id.itinerary_add_tour_radio_button)
	private RadioButton itineraryAddTourRadioButton;

	@ViewInject(R.id.itinerary_add_business_radio_button)
	private RadioButton itineraryAddBusinessRadioButton;

	@ViewInject(R.id.itinerary_add_other_radio_button)
	private RadioButton itineraryAddOtherRadioButton;

	@ViewInject(R.id.itinerary_add_open_radio_button)
	private RadioButton itineraryAddOpenRadioButton;

	@ViewInject(R.id.itinerary_add_onlyfans_radio_button)
	private RadioButton itineraryAddOnlyfansRadioButton;

	@ViewInject(R.id.itinerary_add_start_date_tv)
	TextView itineraryAddStartDateTv;

	@ViewInject(R.id.itinerary_add_end_date_tv)
	TextView itineraryAddEndDateTv;

	@ViewInject(R.id.itinerary_add_end_date_layout)
	private RelativeLayout itineraryAddEndDateLayout;

	private DatePickerDialog dpd;
	// Zero-padded fixed-width dates, so String.compareTo orders them by calendar; init, the date
	// clicks, onSaveClick and itineraryItemDateAdd all parse and format with this one instance.
	SimpleDateFormat yyyyMMddSdf = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat yyyyMMddHHmmssSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// 是否为编辑
	private boolean isEdit;
	private Itinerary itinerary;
	// Start date as init loaded it; onSaveClick steps this value one day at a time toward the new
	// start date, so it no longer holds the loaded value after a save that moved the date.
	private String beforeEditDate;

	// 原先的日期关系
	// itinerary进行更新时，计算开始时间、结束时间对应
	private int prevFlag = 0; // 1 on the way; 2 not started; 3 out of date.

	@ViewInject(R.id.remark_et)
	private EditText remarkEt;

	HomeActivity context;
	DbUtils db;

	public ItineraryAddFragment() {

	}

	// isEdit is decided once here; refresh swaps the context but does not re-read the activity's
	// itinerary.
	public ItineraryAddFragment(HomeActivity context) {
		this.context = context;
		itinerary = this.context.getItinerary();
		if (itinerary != null) {
			isEdit = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.itinerary_add, container, false);
		ViewUtils.inject(this, rootView);
		init();
		return rootView;
	}

	/**
	 * Init方法
	 */
	public void init() {
		// Opened on every init; itineraryItemDateAdd uses it to write the shifted item dates.
		db = DbMigration.initDbUtils(context);
		remarkEt.setHorizontallyScrolling(false);
		remarkEt.setSingleLine(false);
		// 是否为编辑
		if (isEdit) {
			// 设置旅程分类、隐私设置
			setCategory();
			setPrivacy();
			itineraryAddNameEt.setText(itinerary.getTitle());
			itineraryAddStartDateTv.setText(itinerary.getStart_date()); // 开始时间
			beforeEditDate = itinerary.getStart_date();
			// In edit mode the end date is not chosen but derived on save by moving the stored end
			// date as many days as the start date moved.
			itineraryAddEndDateLayout.setVisibility(View.GONE); // 结束时间 隐藏

			// 备注
			remarkEt.setText(itinerary.getRemark());

			Calendar cal = Calendar.getInstance();
			String now = yyyyMMddSdf.format(cal.getTime()); // 当前日期
			// Both bounds are inclusive: today equal to the start or end date counts as 1; before
			// the start gives 2, after the end gives 3.
			if (now.compareTo(itinerary.getStart_date()) >= 0 && now.compareTo(itinerary.getEnd_date()) <= 0) {
				prevFlag = 1;
			} else if (now.compareTo(itinerary.getStart_date()) < 0) {
				prevFlag = 2;
			} else if (now.compareTo(itinerary.getEnd_date()) > 0) {
				prevFlag = 3;
			}

		} else {
			
			Calendar cal = Calendar.getInstance();
			
			String today = yyyyMMddSdf.format(cal.getTime()); // 当前日期
			itineraryAddStartDateTv.setText(today);
			
			// A new itinerary defaults to a span from today to tomorrow; Calendar.add rolls over
			// month and year ends.
			cal.add(Calendar.DATE, 1);
			String tomorrow = yyyyMMddSdf.format(cal.getTime()); // 明日日期
			itineraryAddEndDateTv.setText(tomorrow);
		}

	}

	/**
	 * 设置旅程分类
	 */
	private void setCategory() {
		// Maps the stored codes 1, 2 and 3 to the buttons that getCategory reads back; any other
		// value checks the tour button.
		switch (itinerary.getCategory()) {
		case 1:
			itineraryAddTourRadioButton.setChecked(true);
			break;
		case 2:
			itineraryAddBusinessRadioButton.setChecked(true);
			break;
		case 3:
			itineraryAddOtherRadioButton.setChecked(true);
			break;
		default:
			itineraryAddTourRadioButton.setChecked(true);
			break;
		}
	}

	/**
	 * 设置隐私设置
	 */
	private void setPrivacy() {
		// Codes match getPrivacy: 2 checks the onlyfans button, 1 or any other value checks the
		// open button.
		switch (itinerary.getPrivacy()) {
		case 1:
			itineraryAddOpenRadioButton.setChecked(true);
			break;
		case 2:
			itineraryAddOnlyfansRadioButton.setChecked(true);
			break;
		default:
			itineraryAddOpenRadioButton.setChecked(true);
			break;
		}
	}

	/**
	 * getCategory:获取旅程类型(1: 旅行; 2:商务; 3: 未分类或其它)
	 * 
	 * @return int
	 */
	private int getCategory() {
		// Starts at 1 so that no checked button (id -1) or an unlisted id still yields the tour
		// category.
		int category = 1;
		switch (itineraryAddTypeRadioGroup.getCheckedRadioButtonId()) {
		case R.id.itinerary_add_tour_radio_button:
			category = 1;
			break;
		case R.id.itinerary_add_business_radio_button:
			category = 2;
			break;
		case R.id.itinerary_add_other_radio_button:
			category = 3;
			break;
		}
		return category;
	}

	/**
	 * getPrivacy: 隐私设置，1：open ; 2 : fans(粉丝见)
	 * 
	 * @return int
	 */
	private int getPrivacy() {
		// Starts at 1 so that no checked button gives the open setting.
		int privacy = 1;
		switch (itineraryAddPrivacyRadioGroup.getCheckedRadioButtonId()) {
		case R.id.itinerary_add_onlyfans_radio_button:
			privacy = 2;
			break;
		case R.id.itinerary_add_open_radio_button:
			privacy = 1;
			break;
		}
		return privacy;
	}

	/**
	 * 点击出发日期
	 * 
	 * @param view
	 * 
	 */
	@OnClick({ R.id.itinerary_add_start_date_tv })
	private void startDateTvClick(View view) {
		Calendar cal = Calendar.getInstance();

		// Empty text opens the picker at today; otherwise the shown date is parsed, and if parsing
		// fails cal keeps today.
		if (itineraryAddStartDateTv.getText().length() == 0) {
			setStartDate(cal);
		} else {
			// 解析yyyy-MM-dd
			try {
				String startDateStr = itineraryAddStartDateTv.getText()
						.toString();
				cal.setTime(yyyyMMddSdf.parse(startDateStr));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			setStartDate(cal);
		}
	}

	/**
	 * 点击结束日期
	 * 
	 * @param view
	 * 
	 */
	@OnClick({ R.id.itinerary_add_end_date_tv })
	private void endDateTvClick(View view) {
		// Same rule as startDateTvClick, for the end date text.
		Calendar cal = Calendar.getInstance();
		if (itineraryAddEndDateTv.getText().length() == 0) {
			setEndDate(cal);
		} else {
			// 解析yyyy-MM-dd
			try {
				String endDateStr = itineraryAddEndDateTv.getText().toString();
				cal.setTime(yyyyMMddSdf.parse(endDateStr));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			setEndDate(cal);
		}
	}

	private void setStartDate(Calendar cal) {
		// The listener gets this fragment so it can write the picked date back; dpd keeps only the
		// latest dialog.
		dpd = new DatePickerDialog(context, new ItineraryStartDateListener(this), cal);
		dpd.showDialog();
	}

	private void setEndDate(Calendar cal) {
		dpd = new DatePickerDialog(context, new ItineraryEndDateListener(this), cal);
		dpd.showDialog();
	}

	/**
	 * 返回按钮点击事件
	 * 
	 * @param view
	 */
	@OnClick({ R.id.itinerary_add_back_iv })
	private void backClick(View view) {
		CommonUtil.hideKeyboard(getActivity());
		// Returns to whichever fragment tag the activity recorded as previous.
		String previousTag = context.getPreviousTag();
		context.showFragment(previousTag);
	}

	/**
	 * 保存点击事件
	 * 
	 * @param view
	 */
	@OnClick({ R.id.itinerary_add_save_iv })
	private void onSaveClick(View view) {

		// Only an empty title is rejected; a title of spaces passes.
		if ("".equals(itineraryAddNameEt.getText().toString())) {
			CommonUtil.showToast(context, "请输入标题");
		} else {
			Itinerary itinerary;
			if (isEdit) {
				// Edit mode changes the activity's own itinerary object in place, so later reads
				// of this.itinerary see the new values.
				itinerary = this.itinerary;
				itinerary.setTitle(itineraryAddNameEt.getText().toString());
			} else {
				itinerary = new Itinerary(itineraryAddNameEt.getText()
						.toString());
			}

			Calendar newCal = Calendar.getInstance();
			Date nowDate = newCal.getTime();
			// 当前日期（yyyy-MM-dd）
			String now = yyyyMMddSdf.format(nowDate);
			// 当前日期（yyyy-MM-dd HH:mm:ss）
			String nowStr = yyyyMMddHHmmssSdf.format(nowDate);

			if (isEdit) {
				// 编辑状态
				itinerary.setCreate_date(itinerary.getCreate_date());
			} else {
				// 新建
				itinerary.setCreate_date(nowStr);
			}

			itinerary.setCategory(getCategory());
			itinerary.setPrivacy(getPrivacy());

			String startDate = itineraryAddStartDateTv.getText().toString();
			String endDate = itineraryAddEndDateTv.getText().toString();
			// Edit mode skips this check because the end date is derived below and the end field
			// is hidden.
			if (isEdit || (!"".equals(startDate) && !"".equals(endDate))) {
			} else {
				CommonUtil.showToast(context, "请选择开始日期和结束日期");
				return;
			}

			itinerary.setStart_date(startDate);

			int dayChange = 0;
			String temp;
			// 编辑状态下 日期改动
			if (isEdit) {
				// dayChange counts the days from the old start to the new one. Example: a new
				// start three days earlier takes three backward steps, giving -3; three days later
				// gives +3.
				if (beforeEditDate.compareTo(startDate) == 0) {
					dayChange = 0;
				} else if (beforeEditDate.compareTo(startDate) > 0) {
					do {
						try {
							newCal.setTime(yyyyMMddSdf.parse(beforeEditDate));
							newCal.add(Calendar.DATE, -1);
							temp = yyyyMMddSdf.format(newCal.getTime());
							beforeEditDate = temp;
							dayChange--;
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} while (beforeEditDate.compareTo(startDate) > 0);
				} else if (beforeEditDate.compareTo(startDate) < 0) {
					do {
						try {
							newCal.setTime(yyyyMMddSdf.parse(beforeEditDate));
							newCal.add(Calendar.DATE, 1);
							temp = yyyyMMddSdf.format(newCal.getTime());
							beforeEditDate = temp;
							dayChange++;
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} while (beforeEditDate.compareTo(startDate) < 0);
				}
			}
			// For a new itinerary dayChange is 0, so no item is touched.
			itineraryItemDateAdd(dayChange, itinerary);
			// 处理结束时间
			if (isEdit) {
				try {
					// Reads the stored end date before setEnd_date below replaces it; in edit mode
					// itinerary and this.itinerary are the same object.
					newCal.setTime(yyyyMMddSdf.parse(this.itinerary.getEnd_date()));
					newCal.add(Calendar.DATE, dayChange);
					temp = yyyyMMddSdf.format(newCal.getTime());
					endDate = temp;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			itinerary.setEnd_date(endDate);

			// total_days
			int total_days = 0;
			while (true) {
				try {
					newCal.setTime(yyyyMMddSdf.parse(startDate));
					newCal.add(Calendar.DATE, 1);
					temp = yyyyMMddSdf.format(newCal.getTime());
					startDate = temp;
					total_days++;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (startDate.compareTo(endDate) <= 0) {

				} else {
					break;
				}
			}
			itinerary.setTotal_days(total_days);
			// Marked dirty with status 0 and the update time in epoch milliseconds.
			itinerary.setDirty(true);
			itinerary.setRecommend_index(0);
			itinerary.setUser_id(UserPrefs.getUserId(context));
			itinerary.setUpdate_time(new Date().getTime());
			itinerary.setStatus(0);
			itinerary.setRemark(remarkEt.getText().toString());
			AppSetupHelper.getVersionCode(context);

			// Same inclusive rule as in init, applied to the dates just saved; compared with
			// prevFlag on update.
			int flag = 0; // 1 on the way; 2 not started; 3 out of date.
			if (now.compareTo(itinerary.getStart_date()) >= 0 && now.compareTo(itinerary.getEnd_date()) <= 0) {
				flag = 1;
			} else if (now.compareTo(itinerary.getStart_date()) < 0) {
				flag = 2;
			} else if (now.compareTo(itinerary.getEnd_date()) > 0) {
				flag = 3;
			}

			// 保存/更新
			if (isEdit) {
				// The status before and after the edit both go to AccountUtils, so a change of
				// status can be recorded.
				ItineraryDao.updateItinerary(context, itinerary);

				AccountUtils.recordUpdatedItinerary(context, itinerary, prevFlag, flag);
			} else {
				ItineraryDao.saveItinerary(context, itinerary);

				AccountUtils.recordNewItinerary(context, itinerary, flag);
			}

			CommonUtil.showToast(context, "保存成功");

			// 转换到ItineraryShowFragment
			context.setItinerary(itinerary);
			context.setPreviousTag(TAG);
			context.setPictureRefresh(true);
			context.showFragment(HomeActivity.itineraryShowTag);
			CommonUtil.hideKeyboard(getActivity());
		}
	}

	/**
	 * @param context
	 */
	public void refresh(HomeActivity context) {
		this.context = context;
		init();
	}

	/**
	 * 开始/结束 时间改动 对应的ItineraryItems 随之改动
	 * 
	 * @param dayChange
	 * 
	 * @return void
	 */
	private void itineraryItemDateAdd(int dayChange, Itinerary itinerary) {
		// Moves each item of the itinerary by dayChange days and writes only the "date" column. An
		// item whose date fails to parse is skipped, while a DbException ends the loop for the
		// items still left.
		try {
			if (dayChange != 0) {
				List<ItineraryItem> itineraryItems = ItineraryItemDao.findItineraryItems(context, itinerary);
				if (itineraryItems != null) {
					Calendar cal = Calendar.getInstance();
					for (ItineraryItem item : itineraryItems) {
						String itemDate = item.getDate();
						try {
							cal.setTime(yyyyMMddSdf.parse(itemDate));
							cal.add(Calendar.DATE, dayChange);
							String newItemDate = yyyyMMddSdf.format(cal.getTime());
							item.setDate(newItemDate);

							// save
							db.update(item, "date");
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ItineraryAddFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ItineraryAddFragment");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			MobclickAgent.onPageStart("ItineraryAddFragment"); // 统计页面
		} else {
			MobclickAgent.onPageEnd("ItineraryAddFragment");
		}
	}
}
