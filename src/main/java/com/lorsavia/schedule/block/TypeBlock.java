/*
 * A picker grid of twelve picture views in three rows of four. A tap stores a type number and the
 * matching picture resource, hides the grid and reports the resource to one listener. The type
 * number is the cell's place counted row by row from zero. The stored values can also be set from
 * outside without touching the views.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsavia.schedule.R;

/**
 * 情绪类型块
 *
 */
public class TypeBlock extends LinearLayout implements View.OnClickListener {

    private Context context;

    /**
     * 三行四列的情绪
     */
    private ImageView emoji11View;
    private ImageView emoji12View;
    private ImageView emoji13View;
    private ImageView emoji14View;

    private ImageView emoji21View;
    private ImageView emoji22View;
    private ImageView emoji23View;
    private ImageView emoji24View;

    private ImageView emoji31View;
    private ImageView emoji32View;
    private ImageView emoji33View;
    private ImageView emoji34View;

    /**
     * Starts at 0, the same value emoji_11 gives, so before any pick only emojiResId (still
     * emoji_default) tells "no pick" apart from the first cell.
     */
    private int type = 0;
    private int emojiResId = R.drawable.emoji_default;

    public TypeBlock(Context context) {
        this(context, null);
    }

    public TypeBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_type, this);

        emoji11View = (ImageView) findViewById(R.id.emoji_11);
        emoji12View = (ImageView) findViewById(R.id.emoji_12);
        emoji13View = (ImageView) findViewById(R.id.emoji_13);
        emoji14View = (ImageView) findViewById(R.id.emoji_14);

        emoji21View = (ImageView) findViewById(R.id.emoji_21);
        emoji22View = (ImageView) findViewById(R.id.emoji_22);
        emoji23View = (ImageView) findViewById(R.id.emoji_23);
        emoji24View = (ImageView) findViewById(R.id.emoji_24);

        emoji31View = (ImageView) findViewById(R.id.emoji_31);
        emoji32View = (ImageView) findViewById(R.id.emoji_32);
        emoji33View = (ImageView) findViewById(R.id.emoji_33);
        emoji34View = (ImageView) findViewById(R.id.emoji_34);

        emoji11View.setOnClickListener(this);
        emoji12View.setOnClickListener(this);
        emoji13View.setOnClickListener(this);
        emoji14View.setOnClickListener(this);

        emoji21View.setOnClickListener(this);
        emoji22View.setOnClickListener(this);
        emoji23View.setOnClickListener(this);
        emoji24View.setOnClickListener(this);

        emoji31View.setOnClickListener(this);
        emoji32View.setOnClickListener(this);
        emoji33View.setOnClickListener(this);
        emoji34View.setOnClickListener(this);
    }

    /**
     * The type is (row - 1) * 4 + (column - 1) taken from the id; for example, emoji_23 gives 4 +
     * 2 = 6 and emoji_34 gives 11. Any other id keeps the previous values, yet the grid still
     * hides and the listener still gets the held resource.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emoji_11:
                type = 0;
                emojiResId = R.drawable.emoji_11;
                break;
            case R.id.emoji_12:
                type = 1;
                emojiResId = R.drawable.emoji_12;
                break;
            case R.id.emoji_13:
                type = 2;
                emojiResId = R.drawable.emoji_13;
                break;
            case R.id.emoji_14:
                type = 3;
                emojiResId = R.drawable.emoji_14;
                break;
            case R.id.emoji_21:
                type = 4;
                emojiResId = R.drawable.emoji_21;
                break;
            case R.id.emoji_22:
                type = 5;
                emojiResId = R.drawable.emoji_22;
                break;
            case R.id.emoji_23:
                type = 6;
                emojiResId = R.drawable.emoji_23;
                break;
            case R.id.emoji_24:
                type = 7;
                emojiResId = R.drawable.emoji_24;
                break;
            case R.id.emoji_31:
                type = 8;
                emojiResId = R.drawable.emoji_31;
                break;
            case R.id.emoji_32:
                type = 9;
                emojiResId = R.drawable.emoji_32;
                break;
            case R.id.emoji_33:
                type = 10;
                emojiResId = R.drawable.emoji_33;
                break;
            case R.id.emoji_34:
                type = 11;
                emojiResId = R.drawable.emoji_34;
                break;
            default:
                break;
        }
        // Hiding comes before the callback, so a listener that checks this view's visibility
        // already sees it gone.
        setVisibility(GONE);
        if (listener != null) {
            listener.onCheck(emojiResId);
        }
    }

    /**
     * @return 情绪类型
     */
    public int getmType() {
        return type;
    }

    /**
     * Only the stored number changes; no view is highlighted or hidden.
     */
    public void setmType(int mType) {
        this.type = mType;
    }

    /**
     * @return 情绪图片的资源id
     */
    public int getSrc() {
        return emojiResId;
    }

    public void setSrc(int src) {
        this.emojiResId = src;
    }

    /**
     * 情绪选择监听器
     *
     */
    public interface EmojiCheckListener {
        void onCheck(int resId);
    }

    /**
     * A single listener that may be null; onClick checks it before calling, and setting a new one
     * replaces the old one.
     */
    EmojiCheckListener listener;

    public EmojiCheckListener getOnCheckListener() {
        return listener;
    }

    public void setOnCheckListener(EmojiCheckListener listener) {
        this.listener = listener;
    }

}
