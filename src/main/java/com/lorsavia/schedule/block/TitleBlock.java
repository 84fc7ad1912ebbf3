/*
 * A title editor with a button that opens and closes the embedded TypeBlock picker. When a picture
 * is picked there, the picker hides itself and its callback puts that picture on the button.
 * getType reads the picked type straight from the picker.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsavia.schedule.R;

/**
 * 标题编辑块
 *
 */
public class TitleBlock extends LinearLayout implements View.OnClickListener {

    private Context context;

    private EditText titleEditText;
    ImageView addEmojiIv;

    private TypeBlock typeBlock;

    public TitleBlock(Context context) {
        this(context, null);
    }

    public TitleBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_title, this);

        addEmojiIv = (ImageView) findViewById(R.id.add_emoji_iv);
        titleEditText = (EditText) findViewById(R.id.title_et);
        typeBlock = (TypeBlock) findViewById(R.id.type_block);

        addEmojiIv.setOnClickListener(this);

        // The picker hides itself before calling this, so the next button press sees it gone and
        // opens it again with the close icon.
        typeBlock.setOnCheckListener(new TypeBlock.EmojiCheckListener() {
            @Override
            public void onCheck(int resId) {
                addEmojiIv.setBackgroundResource(resId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_emoji_iv:
                setEmoji(v);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles on the picker's own visibility: if it is gone, this opens it and shows the close
     * icon; otherwise it hides it and resets the button to the default icon. That reset replaces
     * any picked picture on the button, while the picked type stays in TypeBlock.
     */
    private void setEmoji(View v) {
        if (typeBlock.getVisibility() == View.GONE) {
            v.setBackgroundResource(R.drawable.emoji_close);
            typeBlock.setVisibility(VISIBLE);
        } else {
            v.setBackgroundResource(R.drawable.emoji_default);
            typeBlock.setVisibility(GONE);
        }
    }

    public int getType() {
        return typeBlock.getmType();
    }

    public String getTitle() {
        return titleEditText.getText().toString();
    }

    /**
     * For a spending: no title; the type picked in the open picker is the kind of spending.
     */
    public void initConsumeTypes() {
        hideTitleField();
        typeBlock.setVisibility(VISIBLE);
    }

    public void hideTitleField() {
        titleEditText.setVisibility(View.GONE);
    }

    public void showTitleField() {
        titleEditText.setVisibility(View.VISIBLE);
    }

    public ImageView getAddEmojiIv() {
        return addEmojiIv;
    }

}
