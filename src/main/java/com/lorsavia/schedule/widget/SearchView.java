/*
 * Inflates a search bar of an input field, a clear icon and a search button into this
 * LinearLayout, and passes the searched text to an optional SearchListener. Clicks on the button
 * and the icon are handled in onClick, while editor actions go to SearchEditorActionListener,
 * which is given this view. A ClearButtonWatcher keeps the clear icon visible only while the field
 * holds text.
 */
package com.lorsavia.schedule.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.CommonUtil;

/**
 * 搜索按钮控件
 */
public class SearchView extends LinearLayout implements View.OnClickListener {

    /**
     * performSearch casts this to Activity to hide the keyboard, so the view must be created with
     * an Activity context.
     */
    private Context context;

    // 清除按钮
    private ImageView clearButton;

    // 搜索按钮
    private TextView searchButton;

    // 输入框
    EditText searchEdit;

    // 搜索监听
    private SearchListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with this as the root attaches the layout's views as children, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(this.context).inflate(R.layout.layout_search, this);

        searchEdit = (EditText) findViewById(R.id.search_et);
        clearButton = (ImageView) findViewById(R.id.delete_iv);
        searchButton = (TextView) findViewById(R.id.search_tv);

        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(new ClearButtonWatcher());

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    /**
     * 进行搜索操作
     */
    final void performSearch(String searchKey) {
        // The listener is optional; with none set, a search still hides the keyboard.
        if (listener != null) {
            listener.onSearch(searchKey);
        }

        CommonUtil.hideKeyboard((Activity) context);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.search_tv:
                // The text is trimmed first, so leading and trailing spaces never reach the
                // listener.
                performSearch(searchEdit.getText().toString().trim());
                break;
            case R.id.delete_iv:
                // 删除框点击事件
                searchEdit.setText("");

                break;
        }
    }

    /**
     * 搜索接口
     */
    public interface SearchListener{
        void onSearch(String content);
    }

    public void setSearchViewListener(SearchListener listener){
        this.listener = listener;
    }


    /**
     * 编辑框监视器，用来改变清除按钮图标。
     */
    private class ClearButtonWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2,
                                      int i3) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i2, int i3) {
            // 根据输入框内容改变清除图标
            if (!"".equals(s.toString())) {
                // Any non-empty text, even only spaces, shows the icon.
                clearButton.setVisibility(VISIBLE);
            } else {
                clearButton.setVisibility(GONE);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    }

    public void setContent(String content){
        // Text set here also passes through ClearButtonWatcher, so the clear icon follows it.
        searchEdit.setText(content);
    }

    public void setHint(String hint){
        searchEdit.setHint(hint);
    }

}
