/*
 * Lets the user add hashtag-style tags to a wrapping layout. Tapping the add control shows an
 * input box and a commit button, and committing adds a tag view unless the text is empty or
 * already present. Tags are kept twice: as names without # in a set used for duplicate checks, and
 * as text views whose text getTabs reads back into one comma-separated string. setTags loads such
 * a string back into views.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apmem.tools.layouts.FlowLayout;

public class TagBlock extends LinearLayout implements View.OnClickListener{
    private EditText tagEditText;
    FlowLayout tagsLayout;
    private Button commitButton;
    private TextView addTagView;
    /**
     * Names without #, used only to reject duplicates; getTabs reads the views instead.
     */
    private Set<String> tags = new HashSet<String>();
    private Context context;

    public TagBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_tag,this);
        tagEditText = (EditText) this.findViewById(R.id.tag_et);
        tagsLayout = (FlowLayout) this.findViewById(R.id.tags);
        commitButton = (Button) this.findViewById(R.id.tag_commit);
        addTagView = (TextView) this.findViewById(R.id.add_tag);
        addTagView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    public TagBlock(Context context) {
        this(context, null);
    }

    public TagBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_tag:
                tagEditText.setVisibility(View.VISIBLE);
                // Clearing on open stops text from an earlier attempt carrying over.
                tagEditText.setText("");
                commitButton.setVisibility(View.VISIBLE);
                break;
            case R.id.tag_commit:
                if (TextUtils.isEmpty(tagEditText.getText())) {
                    CommonUtil.showToast(context, "内容不可为空");
                } else if (tags.contains(tagEditText.getText().toString().replaceAll("#", ""))) {
                    CommonUtil.showToast(context, "标签已经存在");
                } else {
                    TextView tagView = new TextView(context);
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 20, 0);
                    // The stored name has every # removed while the view shows one leading #, so
                    // input ##news becomes the name news and the label #news.
                    tags.add(tagEditText.getText().toString().replaceAll("#", ""));
                    tagView.setText("#" +tagEditText.getText().toString().replaceAll("#", ""));
                    tagView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    tagsLayout.addView(tagView, params);
                    // After a successful add, the input and button are hidden until the add
                    // control is tapped again; after a rejected input they stay open.
                    tagEditText.setVisibility(View.GONE);
                    tagEditText.setText("");
                    commitButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    public String getTabs() {
        List<String> tagsList = new ArrayList<String>();
        // Every child of the tag layout is cast to TextView, so the layout must hold only tag
        // views.
        for(int i=0;i<tagsLayout.getChildCount();i++) {
            TextView tag = (TextView) tagsLayout.getChildAt(i);
            String tagName = tag.getText().toString().replaceAll("#", "");
            tagsList.add(tagName);
        }
        // List.toString gives [a, b]; removing the brackets leaves a, b, the form that setTags
        // splits on commas.
        return tagsList.toString().replaceAll("\\[", "").replaceAll("\\]", "");
    }

    /**
     * Splits the given "a, b, c" text into tag names, adding a tag view and a duplicate-set entry
     * for each new name.
     */
    public void setTags(String tags) {
        tagEditText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tags)) {
            for (String tag : tags.split(",")) {
                String tagName = tag.trim().replaceAll("#", "");
                // Set.add returns false for a name already present, so duplicates are skipped
                // without adding a view, and a blank piece such as the middle of "a, , b" is
                // skipped by the length check.
                if (tagName.length() > 0 && this.tags.add(tagName)) {
                    TextView tagView = new TextView(context);
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 20, 0);
                    tagView.setText("#" + tagName);
                    tagsLayout.addView(tagView, params);
                }
            }
        }
    }
}
