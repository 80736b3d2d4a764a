/*
 * Makes a range of text a red (244, 68, 68), non-underlined link that opens
 * OtherPersonIndexActivity for the user id given to the constructor.
 */
package com.syrorix.xilin.utils;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.syrorix.xilin.activity.OtherPersonIndexActivity;

public class UserProfileSpan extends ClickableSpan {
    private int userId;

    public UserProfileSpan(int userId){
        this.userId=userId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base class applies link styling first, and the two calls after it replace its colour
        // and underline.
        super.updateDrawState(ds);
        ds.setColor(Color.rgb(244,68,68));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), OtherPersonIndexActivity.class);
        // The id goes in as an int extra under "id", so the receiving activity has to read it with
        // getIntExtra.
        intent.putExtra("id",this.userId);
        view.getContext().startActivity(intent);
    }
}
