/*
 * Wraps the views of a shared title-bar layout so screens can set its texts, images, visibility
 * and background, and wire the return button to close the current activity. A wrapper is built by
 * one of two create factories: one looks views up in an activity's content, the other under an
 * inflated view. Each create call returns a new wrapper. The two paths bind different sets of
 * views, so which methods work depends on the factory used. Every back handler casts the stored
 * context to Activity.
 */
package com.braberel.manager.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.manager.uitls.UIHelper;
import com.qishizhengtu.qishistaff.R;

public class Toolbar {

    /**
     * Read only when the return button is clicked, where it is cast to Activity; on the View path
     * this is the view's own context, so that context must be an activity.
     */
    private Context mContext;
    private ImageView back;
    public TextView title_text;
    public TextView right_text;
    private TextView tool_left_txt;
    public ImageView tool_title_img, tool_right_img, tool_right_img2, tool_right_img3;
    public LinearLayout tool_return_btn, tool_right_img_btn;
    public RelativeLayout rl_title_main, rl_title;

    /**
     * The context must be an Activity, because the constructor casts it and searches its content
     * view.
     */
    public static synchronized Toolbar create(Context context) {

        return new Toolbar(context);
    }

    /**
     * On this path tool_title_img, rl_title and rl_title_main stay null, so setTitleImg and
     * setMainBackgroundColor need a wrapper built from a Context.
     */
    public static synchronized Toolbar create(View view) {

        return new Toolbar(view);
    }

    public void setLeftImg(int resId) {
        // Unlike the other setters, this one does nothing when the return icon is not in the
        // layout.
        if (back == null) return;
        back.setImageResource(resId);
    }


    private Toolbar(Context context) {
        mContext = context;
        Activity mAc = (Activity) mContext;
        title_text = mAc.findViewById(R.id.tool_title);
        right_text = mAc.findViewById(R.id.tool_right_txt);
        back = mAc.findViewById(R.id.tool_return);
        tool_left_txt = mAc.findViewById(R.id.tool_left_txt);
        tool_right_img = mAc.findViewById(R.id.tool_right_img);
        tool_right_img2 = mAc.findViewById(R.id.tool_right_img2);
        tool_right_img3 = mAc.findViewById(R.id.tool_right_img3);
        tool_return_btn = mAc.findViewById(R.id.tool_return_btn);
        tool_right_img_btn = mAc.findViewById(R.id.tool_right_img_btn);
        tool_title_img = mAc.findViewById(R.id.img_title);
        rl_title = mAc.findViewById(R.id.rl_title);
        rl_title_main = mAc.findViewById(R.id.rl_title_main);
        // The three right images get one fixed tint right after lookup, so the layout must contain
        // all three or this throws.
        tool_right_img.setColorFilter(Color.parseColor("#1B1C33"));
        tool_right_img2.setColorFilter(Color.parseColor("#1B1C33"));
        tool_right_img3.setColorFilter(Color.parseColor("#1B1C33"));
    }


    /**
     * Looks up the same ids as the activity path, minus the title image and the two layouts, and
     * applies no tint.
     */
    private Toolbar(View view) {
        mContext = view.getContext();
        title_text = view.findViewById(R.id.tool_title);
        right_text = view.findViewById(R.id.tool_right_txt);
        back = view.findViewById(R.id.tool_return);
        tool_left_txt = view.findViewById(R.id.tool_left_txt);
        tool_return_btn = view.findViewById(R.id.tool_return_btn);
        tool_right_img = view.findViewById(R.id.tool_right_img);
        tool_right_img2 = view.findViewById(R.id.tool_right_img2);
        tool_right_img3 = view.findViewById(R.id.tool_right_img3);
        tool_right_img_btn = view.findViewById(R.id.tool_right_img_btn);
    }

    /**
     * Picks at click time: UIHelper.finish when anim is true, a plain finish otherwise. A view
     * holds one click listener, so calling any back variant replaces the previous one.
     */
    public void back(final boolean anim) {


        tool_return_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (anim) {
                    UIHelper.finish((Activity) mContext);
                } else {
                    ((Activity) mContext).finish();
                }

            }
        });
    }

    /**
     * enter and exit are animation resource ids; overridePendingTransition runs right after finish
     * so that it applies to this closing transition.
     */
    public void back(final int enter, final int exit) {
        tool_return_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(enter, exit);
            }
        });
    }

    /**
     * Same effect as back(true).
     */
    public void back() {
        tool_return_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.finish((Activity) mContext);
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button frees its space in the bar.
     */
    public void isShowLeft(boolean sho) {
        if (sho) {
            tool_return_btn.setVisibility(View.VISIBLE);
        } else {
            tool_return_btn.setVisibility(View.GONE);
        }
    }

    /**
     * txt is a string resource id, not a number to display.
     */
    public void setTitle(int txt) {
        title_text.setText(txt);
    }

    public void setTitle(String txt) {
        title_text.setText(txt);
    }

    public void setRight(int txt) {
        right_text.setText(txt);
    }

    public void setRight(String txt) {
        right_text.setText(txt);
    }

    public void setLeft(int txt) {
        tool_left_txt.setText(txt);
    }

    public void setLeft(String txt) {
        tool_left_txt.setText(txt);
    }

    /**
     * Toggles only the first image; its container tool_right_img_btn keeps its own visibility,
     * which the setRightImg methods and setRightImgVisiable control.
     */
    public void isRightImg(boolean show) {
        if (show) {
            tool_right_img.setVisibility(View.VISIBLE);
        } else {
            tool_right_img.setVisibility(View.GONE);
        }
    }

    public void isRightImg2(boolean show) {
        if (show) {
            tool_right_img2.setVisibility(View.VISIBLE);
        } else {
            tool_right_img2.setVisibility(View.GONE);
        }
    }

    public void isRightImg3(boolean show) {
        if (show) {
            tool_right_img3.setVisibility(View.VISIBLE);
        } else {
            tool_right_img3.setVisibility(View.GONE);
        }
    }

    public void setTitleImg(int resId) {
        tool_title_img.setVisibility(View.VISIBLE);
        tool_title_img.setImageResource(resId);
    }

    /**
     * Shows the shared container, not the image itself, so an image hidden with isRightImg(false)
     * stays hidden.
     */
    public void setRightImg(int id) {
        tool_right_img_btn.setVisibility(View.VISIBLE);
        tool_right_img.setImageResource(id);
    }

    public void setRightImg2(int id) {
        tool_right_img_btn.setVisibility(View.VISIBLE);
        tool_right_img2.setImageResource(id);

    }

    public void setRightImg3(int id) {
        tool_right_img_btn.setVisibility(View.VISIBLE);
        tool_right_img3.setImageResource(id);

    }

    /**
     * Shows or hides all three right images at once through their shared container.
     */
    public void setRightImgVisiable(boolean flag) {
        if (flag) {
            tool_right_img_btn.setVisibility(View.VISIBLE);
        } else {
            tool_right_img_btn.setVisibility(View.GONE);
        }
    }

    /**
     * color must be a format Color.parseColor accepts, such as "#RRGGBB"; any other string throws
     * IllegalArgumentException.
     */
    public void setMainBackgroundColor(String color) {
        rl_title_main.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Takes a packed ARGB int, not a color resource id.
     */
    public void setMainBackgroundColor(int color) {
        rl_title_main.setBackgroundColor(color);
    }
}
