/*
 * initViews reads the moment from the intent and fetches its pictures from MomentImageDao when
 * none are attached. It then fills each view and sets the title bar to owner or visitor mode by
 * comparing the session user id with the moment's. The delegate's save action calls deleteMoment,
 * which removes the moment through MomentDao and then closes.
 */
package com.lorsavia.schedule.activity;

import android.content.Intent;
import android.widget.TextView;

import com.lorsavia.schedule.Constants;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.dao.MomentDao;
import com.lorsavia.schedule.dao.MomentImageDao;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.entity.MomentHelper;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.NineGridlayout;
import com.lorsavia.schedule.widget.TitleView;

import org.xutils.view.annotation.ViewInject;

/**
 * One moment ("intent_moment"): its text, pictures, day, place, tags and counts. The user's own
 * moment can be deleted, which returns "del" true.
 */
public class MomentDetailActivity extends BaseActivity {

	@ViewInject(R.id.title_view)
	private TitleView titleView;
	@ViewInject(R.id.content_tv)
	private TextView contentText;
	@ViewInject(R.id.iv_ngrid_layout)
	private NineGridlayout imageGrid;
	@ViewInject(R.id.date_tv)
	private TextView dateText;
	@ViewInject(R.id.position_tv)
	private TextView positionText;
	@ViewInject(R.id.tags_tv)
	private TextView tagsText;
	@ViewInject(R.id.praise_count_tv)
	private TextView praiseText;

	Moment moment;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_moment_detail);
	}

	@Override
	public void initViews() {
		super.initViews();
		moment = (Moment) getIntent().getSerializableExtra("intent_moment");
		// A moment just made on this device brings no pictures along: they are kept apart.
		if (moment.getMomentImages() == null) {
			moment.setMomentImages(MomentImageDao.getImages(activity, moment.getMoment_id()));
		}
		contentText.setText(moment.getTitle());
		// A null or an empty list leaves the grid unfilled, as for a moment with text only.
		if (moment.getMomentImages() != null && !moment.getMomentImages().isEmpty()) {
			// pic_type chooses the grid layout through MomentHelper; the grid is drawn at the
			// shared width of 600 pixels.
			imageGrid.setImagesData(moment.getMomentImages(), MomentHelper.getLayoutType(moment.getPic_type()),
					Constants.MOMENT_NINE_GRID_WIDTH);
		}
		// The moment's own date text wins; when it is null, create_date is formatted by DateUtils
		// instead.
		dateText.setText(moment.getDate() != null ? moment.getDate() : DateUtils.formatMomentDate(moment.getCreate_date()));
		positionText.setText(moment.getPosition_name());
		tagsText.setText(moment.getTags());
		// The count follows a fixed "赞 " prefix, so 3 shows as "赞 3".
		praiseText.setText("赞 " + moment.getPraise_num());
		// equals is called on the session id, so a null user_id on the moment gives visitor mode
		// rather than an exception.
		if (UserPrefs.getUserId(activity).equals(moment.getUser_id())) {
			titleView.setOwnerMode();
		} else {
			titleView.setVisitorMode();
		}
		titleView.setDelegate(new MomentDetailTitleDelegate(this));
	}

	final void deleteMoment() {
		MomentDao.delete(activity, moment);
		// The "del" extra lets the opener tell a deletion apart from any other return.
		setResult(RESULT_OK, new Intent().putExtra("del", true));
		finish();
	}
}
