/*
 * Builds a title bar from the cust_title layout, which has left, centre and right regions, each
 * holding an image and a text view, plus two content containers and a separator. Every constructor
 * runs initView, which inflates the layout into this frame and caches each child in a public
 * field. The setters then work on those cached views. Image and text setters make their view
 * visible before filling it. Click listeners, the enabled state, the tag and visibility are set on
 * a whole side region, not on its image or text.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrorix.xilin.R;

public class CustTitle extends FrameLayout {

    /**
     * The side regions are the click targets, so a tap on the image, the text or any empty space
     * inside a region reaches the listener set for that region.
     */
    public RelativeLayout leftLayout;

    public RelativeLayout centerLayout;

    public RelativeLayout rightLayout;

    /**
     * Both containers receive the padding from setContentPadding, but background colour,
     * background resource and alpha are applied only to contentContainer2.
     */
    public LinearLayout contentContainer;

    public View sepView;

    public LinearLayout contentContainer2;

    public ImageView leftImage;
    public TextView leftText;
    public ImageView centerImage;
    public TextView centerText;
    public ImageView rightImage;
    public TextView rightText;

    public CustTitle(Context context)
    {
        super(context);
        initView(context);
    }

    public CustTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Passing this as the root attaches the inflated layout to this frame, and the call then
        // returns this frame itself, so the lookups below search the whole inflated tree.
        View inflate = LayoutInflater.from(context).inflate(R.layout.cust_title, this);
        leftLayout = inflate.findViewById(R.id.title_left);
        centerLayout = inflate.findViewById(R.id.title_center);
        rightLayout = inflate.findViewById(R.id.title_right);
        contentContainer = inflate.findViewById(R.id.title_content_container);
        contentContainer2 = inflate.findViewById(R.id.title_content_container2);
        sepView = inflate.findViewById(R.id.title_sep);
        // Each image and text id is looked up inside its own region, so it must be a descendant of
        // that region; if it is absent, findViewById returns null and the matching setter fails
        // when it is called.
        leftImage = leftLayout.findViewById(R.id.title_left_image);
        leftText = leftLayout.findViewById(R.id.title_left_text);
        centerImage = centerLayout.findViewById(R.id.title_center_image);
        centerText = centerLayout.findViewById(R.id.title_center_text);
        rightImage = rightLayout.findViewById(R.id.title_right_image);
        rightText = rightLayout.findViewById(R.id.title_right_text);
    }


    /**
     * The setters show their view before filling it but never hide it again, so hiding a view
     * needs the public field.
     */
    public void setLeftImage(int res) {
        if(leftImage.getVisibility() != VISIBLE) {
            leftImage.setVisibility(VISIBLE);
        }
        leftImage.setImageResource(res);
    }

    public void setLeftText(String text) {
        if(leftText.getVisibility() != VISIBLE) {
            leftText.setVisibility(VISIBLE);
        }
        leftText.setText(text);
    }
    /**
     * The int is a string resource id, not a number to print: setLeftText(5) looks up resource 5
     * rather than showing "5".
     */
    public void setLeftText(int text) {
        if(leftText.getVisibility() != VISIBLE) {
            leftText.setVisibility(VISIBLE);
        }
        leftText.setText(text);
    }



    /**
     * Sets the enabled state on the whole right region; the rightText view itself is not changed.
     */
    public void setRightTextViewEnable(boolean b) {
        rightLayout.setEnabled(b);
    }

    public void setCenterImage(int img) {
        if(centerImage.getVisibility() != VISIBLE) {
            centerImage.setVisibility(VISIBLE);
        }
        centerImage.setImageResource(img);
    }


    /**
     * Alpha fades contentContainer2 and everything drawn inside it, and leaves contentContainer
     * and the separator as they are.
     */
    public void setBackgroundAlpha(float alpha) {
        contentContainer2.setAlpha(alpha);
    }

    public void setTitleBackgroundColor(int color) {
        contentContainer2.setBackgroundColor(color);
    }

    public void setTitleBackgroundResource(int backgroudres) {
        contentContainer2.setBackgroundResource(backgroudres);
    }

    /**
     * The same four values go to both containers, so content inside either one is inset by the
     * same amounts.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        contentContainer.setPadding(left, top, right, bottom);
        contentContainer2.setPadding(left, top, right, bottom);
    }

    public void setSepAlpha(float alpha) {
        sepView.setAlpha(alpha);
    }

    public void setCenterText(String text) {
        if(centerText.getVisibility() != VISIBLE) {
            centerText.setVisibility(VISIBLE);
        }
        centerText.setText(text);
    }

    public void setCenterText(int text) {
        if(centerText.getVisibility() != VISIBLE) {
            centerText.setVisibility(VISIBLE);
        }
        centerText.setText(text);
    }

    public void setRightImage(int img) {
        if(rightImage.getVisibility() != VISIBLE) {
            rightImage.setVisibility(VISIBLE);
        }
        rightImage.setImageResource(img);
    }

    public void setRightText(String text) {
        if(rightText.getVisibility() != VISIBLE) {
            rightText.setVisibility(VISIBLE);
        }
        rightText.setText(text);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }
    public void setCenterTextColor(int color) {
        centerText.setTextColor(color);
    }


    public void setRightText(int text) {
        if(rightText.getVisibility() != VISIBLE) {
            rightText.setVisibility(VISIBLE);
        }
        rightText.setText(text);
    }



    public void setOnClickLeftListener(OnClickListener onClickListener) {
        leftLayout.setOnClickListener(onClickListener);
    }



    public void setOnClickRightListener(OnClickListener onClickListener) {
        rightLayout.setOnClickListener(onClickListener);
    }

    /**
     * The String is stored on rightLayout, which is also the view handed to the right click
     * listener, so that listener can read the tag back with getTag().
     */
    public void setRightLayoutTag(String tag) {
        rightLayout.setTag(tag);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }
}
