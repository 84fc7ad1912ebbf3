/*
 * Loads a list of moments from the server when the activity is created and shows it in a grid
 * whose cells are inflated from item_test. The adapter is created only inside the success
 * callback, so the grid stays empty until a response arrives. Each cell fills only its title view,
 * with the moment's title followed by a fixed long string.
 */
package com.lorsavia.schedule.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpCallback;
import com.lorsavia.schedule.util.HttpHelper;

import java.util.List;

public class TestActivity extends Activity {

	GridView gridView;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		context = this;
		gridView = (GridView) findViewById(R.id.grid_view);

		loadMoments();
	}

	private void loadMoments() {

		String url = ApiUrls.getMomentListUrl(0, 4);

		HttpHelper.request(context, url, true, new HttpCallback<List<Moment>>() {

			@Override
			protected void onSuccess(List<Moment> entity) {
				// A new adapter is set for every successful response, holding the list exactly as
				// received.
				MomentAdapter adapter = new MomentAdapter(entity);
				gridView.setAdapter(adapter);
			}
		});
	}

	class MomentAdapter extends BaseAdapter {

		List<Moment> moments;

		public MomentAdapter(List<Moment> moments) {
			this.moments = moments;
		}

		@Override
		public int getCount() {
			// The count and item lookups use the list from the response directly, so that list
			// must not be null.
			return moments.size();
		}

		@Override
		public Object getItem(int position) {
			return moments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A cell is inflated only when the grid has no view to recycle. A recycled view
			// already carries its ViewHolder tag, so findViewById runs once per created cell.
			if (convertView == null) {
				
				convertView = LayoutInflater.from(context).inflate(R.layout.item_test, null, false);

				ViewHolder holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();

			Moment moment = moments.get(position);

			// The same fixed text follows the title in every cell.
			holder.titleView.setText(moment.getTitle()
					+ "\u521b\u5efa\u521b\u5efa\u521b\u5efa\u521b\u5efa\u521b\u5efa\u521b\u5efa\u521b\u5efa\u521b\u5efa\u521b\u5efa\u521b\u5efa\u521b\u5efa---\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6\u9ad8\u5ea6");

			return convertView;
		}

		class ViewHolder {

			TextView titleView;
			TextView subtitleView;
			ImageView imageView;
		}
	}
}
