/*
 * Base list adapter for itinerary rows, showing each itinerary's category art, a date-based status
 * icon, its dates, an item count and a user avatar with nickname. joinType picks the user: 0 shows
 * the signed-in user loaded in the constructor, 1 shows a user registered per itinerary through
 * putUser. Each bind also starts a participants request through loadParticipants, whose
 * ParticipantsCallBack writes the count into the row. Bound rows are also recorded by itinerary id
 * in joinViews for callers of getJoinViews.
 */
package com.lorsavia.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.ScheduleConstantsPackage.DateFormats;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.util.AvatarDownloader;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.ImageLoader;
import com.lorsavia.schedule.util.ItineraryImageLoader;
import com.lorsavia.schedule.util.UserPrefs;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * 全部行程和我加入的adapter继承base
 *
 */
public class ItineraryBaseAdapter extends BaseAdapter {
	/** Avenir字体 */
	protected static Typeface avenirTypeface;
	
	/**
	 * Database handle from DbMigration, used in the constructor to load currentUser.
	 */
	protected DbUtils dbUtils;
	
	protected Context context;

	protected LayoutInflater inflater;
	
	/** 存放每一个行程view */
	protected Map<String, View> joinViews = new HashMap<String, View>();
	
	/** 本地图片加载类 */
	protected ImageLoader localImageLoader;
	
	/**
	 * Local store of the signed-in user's avatar; when it holds a file, joinType 0 rows show that
	 * file instead of downloading.
	 */
	protected AvatarDownloader avatarCache;
	/** 网络图片加载类 */
	protected ImageLoader netImageLoader;
	/** 用户 */
	protected User currentUser;
	
	/**
	 * Maps an itinerary id to the user whose avatar and nickname a joinType 1 row shows; filled
	 * only through putUser.
	 */
	protected Map<String, User> usersByItinerary = new HashMap<String, User>();
	
	/**
	 * joinType : 1-- 我加入的
	 * 			  0-- 全部行程
	 */
	protected int joinType;// 1-- 我参加的， 0-- 全部行程
	
	/** 全部行程存放的数据源list */
	protected LinkedList<Itinerary> itineraries;
	
	/**
	 * This constructor leaves itineraries, context and the loaders null, so setItineraries must be
	 * called before the list is shown.
	 */
	public ItineraryBaseAdapter() {
		super();
	}
	
	/**
	 * 构造方法
	 * @param context
	 */
	public ItineraryBaseAdapter(Context context, int joinType) {
		this.itineraries = new LinkedList<Itinerary>();
		this.context = context;
		inflater = LayoutInflater.from(context);
		dbUtils = DbMigration.initDbUtils(context);
		localImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		netImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		// The typeface is static and reassigned by every adapter built; ItineraryViewHolder reads
		// it, so holders must be built after an adapter constructor has run.
		avenirTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/AvenirLTLight.ttf");
		this.joinType = joinType;
		//用户头像缓存
		avatarCache = new AvatarDownloader(context);

		// If the lookup throws or finds no row, currentUser stays null and joinType 0 rows leave
		// the avatar and nickname untouched.
		try {
			currentUser = dbUtils.findById(User.class,
					UserPrefs.getUserId(context));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return itineraries.size();
	}

	@Override
	public Object getItem(int position) {
		return itineraries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ItineraryViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.itinerary_all_item, null);
			holder = new ItineraryViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItineraryViewHolder) convertView.getTag();
		}
		final Itinerary itinerary = itineraries.get(position);
		//根据行程category 加载内置图片
		int category = itinerary.getCategory();
		ItineraryImageLoader.loadCategoryIcon(context, category, holder.categoryIv);

		ItineraryImageLoader.setCategoryBackground(context, category, holder.nameLayout);
		//根据行程 加载　背景图片
		ItineraryImageLoader.loadBackground(context, itinerary, holder.backgroundIv);
		
		Calendar now = Calendar.getInstance();
		String currentDate = DateFormats.dateFormat.format(now.getTime());
		// Dates are compared as strings, which orders them only when DateFormats.dateFormat and
		// the itinerary dates share one fixed-width, year-first format; e.g. start = end = today
		// matches only this first test, so the going icon shows.
		if (currentDate
				.compareTo(itinerary.getStart_date()) >= 0
				&& currentDate
						.compareTo(itinerary.getEnd_date()) <= 0) {
			holder.statusIv
					.setBackgroundResource(R.drawable.going_icon);
		}
		if (currentDate
				.compareTo(itinerary.getStart_date()) < 0) {
			holder.statusIv
					.setBackgroundResource(R.drawable.plan_icon);
		}
		if (currentDate
				.compareTo(itinerary.getEnd_date()) > 0) {
			holder.statusIv
					.setBackgroundResource(R.drawable.finish_icon);
		}
		//设置　行程名称
		holder.nameTv.setText(itinerary.getTitle());
		//设置　行程起始日期
		holder.startDateTv.setText(itinerary.getStart_date());
		//设置　行程天数
		holder.totalDaysTv.setText(itinerary.getTotal_days() + "");
		//设置　行程足迹
		holder.footprintsTv.setText( DbMigration.countItineraryItems(context, itinerary) + "");
		
		//头像设置
		String itineraryId = itinerary.getItinerary_id();
		// joinType 0 hides the join layout and shows the signed-in user, preferring the stored
		// avatar file over currentUser's avatar address; with no currentUser the recycled row
		// keeps its previous avatar and nickname.
		if (joinType == 0) {// 全部行程模块
			// 隐藏 joinLayout
			holder.joinLayout.setVisibility(View.GONE);
			//设置　当前用户头像和昵称
			if (currentUser != null) {
				if (avatarCache.hasAvatarFile(context)) {
					holder.userIv.setImageDrawable(Drawable.createFromPath(avatarCache.getAvatarPath()));
				} else {
					String small_avatar = currentUser.getAvatar();
					netImageLoader.loadImage(small_avatar, holder.userIv, true);
				}
				holder.nicknameTv.setText(currentUser.getNickname());
			}
			
		} else if (joinType == 1) {// 我加入模块
			// 显示 joinLayout
			holder.joinLayout.setVisibility(View.VISIBLE);
			// Without a putUser entry for this id, the row keeps the user that a recycled view
			// last showed.
			if (usersByItinerary.containsKey(itineraryId)) {
				User user = usersByItinerary.get(itineraryId);
				holder.nicknameTv.setText(user.getNickname());
				
				String small_avatar = user.getAvatar();
				netImageLoader.loadImage(small_avatar, holder.userIv, true);
			}
		}

		//参加人数需要网络请求
		loadParticipants(itinerary, holder.joinNumTv);

		// The entry for the itinerary this view showed before recycling is not removed, so two ids
		// can map to the same view.
		joinViews.put(itinerary.getItinerary_id(), convertView);
		
		return convertView;
	}

	/**
	 * A new request is sent on every bind. A recycled row's text view cancels its older pending
	 * request, so only the current itinerary's response sets it.
	 */
	public void loadParticipants(final Itinerary itinerary, final TextView joinNumTv) {
		// The earlier request's handler sits in the text view's own tag, apart from the row tag
		// holding the holder; on a first bind the tag is null and nothing is cancelled.
		Object pending = joinNumTv.getTag();
		if (pending instanceof HttpHandler) {
			((HttpHandler<?>) pending).cancel();
		}
		HttpUtils httpUtils = new HttpUtils();
		//获取行程的参与用户
		String url = ApiConfig.baseUrl
				+ "api/itineraryParticipants?itinerary_id="
				+ itinerary.getItinerary_id() + CommonUtil.buildTimeParam();
		joinNumTv.setTag(httpUtils.send(HttpRequest.HttpMethod.GET, url, new ParticipantsCallBack(this, joinNumTv)));
	}

	/**
	 * The only mutator here that notifies the list; addItinerary, removeItinerary and
	 * addItineraryFirst leave notifyDataSetChanged to the caller.
	 */
	public void clearItineraries() {
		if (itineraries != null) {
			itineraries.clear();
			notifyDataSetChanged();
		}
	}

	public void addItinerary(Itinerary temp) {
		itineraries.add(temp);
	}
	
	/**
	 * 删除一个行程
	 * @param itinerary
	 */
	public void removeItinerary(Itinerary itinerary) {
		// Scans the whole list and removes every entry with a matching id through the iterator, so
		// removal during the loop is allowed; two copies of one id are both dropped.
		Iterator<Itinerary> iterator = itineraries.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getItinerary_id().equals(itinerary.getItinerary_id())) {
				iterator.remove();
			}
		}
	}
	
	/**
	 * 添加一个行程到最前面
	 * @param itinerary
	 */
	public void addItineraryFirst(Itinerary itinerary) {
		itineraries.addFirst(itinerary);
	}

	public Map<String, View> getJoinViews() {
		return joinViews;
	}

	/**
	 * A second call for the same itinerary id replaces the first user.
	 */
	public void putUser(String itineraryId, User user) {
		usersByItinerary.put(itineraryId, user);
	}

	/**
	 * Keeps the caller's list itself, so later changes the caller makes to it reach the adapter.
	 */
	public void setItineraries(LinkedList<Itinerary> itineraries) {
		this.itineraries = itineraries;
		notifyDataSetChanged();
	}
	
	public static class ItineraryViewHolder {
		@ViewInject(R.id.itinerary_bg_iv)
		public ImageView backgroundIv;
		@ViewInject(R.id.itinerary_category_iv)
		public ImageView categoryIv;
		@ViewInject(R.id.itinerary_name_tv)
		public TextView nameTv;
		@ViewInject(R.id.itinerary_name_layout)
		public RelativeLayout nameLayout;
		@ViewInject(R.id.itinerary_startdate_tv)
		public TextView startDateTv;
		@ViewInject(R.id.itinerary_totaldays_tv)
		public TextView totalDaysTv;
		@ViewInject(R.id.itinerary_footprints_tv)
		public TextView footprintsTv;
		@ViewInject(R.id.status_iv)
		public ImageView statusIv;
		@ViewInject(R.id.user_iv)
		public ImageView userIv;
		@ViewInject(R.id.nickname_tv)
		public TextView nicknameTv;
		@ViewInject(R.id.join_layout)
		public LinearLayout joinLayout;
		@ViewInject(R.id.itinerary_joinnum_tv)
		public TextView joinNumTv;

		ItineraryViewHolder (View view) {
			ViewUtils.inject(this, view);
			startDateTv.setTypeface(avenirTypeface);
			totalDaysTv.setTypeface(avenirTypeface);
			footprintsTv.setTypeface(avenirTypeface);
		}
	}
}
