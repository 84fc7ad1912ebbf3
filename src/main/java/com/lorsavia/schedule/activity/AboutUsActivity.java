/*
 * Shows a static about page: it sets the activity_aboutus layout and gives the injected title bar
 * an AboutUsTitleDelegate that holds this activity.
 */
package com.lorsavia.schedule.activity;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.widget.TitleView;

import org.xutils.view.annotation.ViewInject;

public class AboutUsActivity extends BaseActivity {
    @ViewInject(R.id.title_view)
    private TitleView titleView;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_aboutus);
    }


    @Override
    public void initViews() {
        super.initViews();
        titleView.setDelegate(new AboutUsTitleDelegate(this));
    }
}
