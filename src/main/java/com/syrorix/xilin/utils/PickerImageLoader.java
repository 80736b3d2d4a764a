package com.syrorix.xilin.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.a.a.g_2;
import com.syrorix.xilin.R;

public class PickerImageLoader implements com.lzy.imagepicker.c.a_2 {
    /**
     * This overload takes an Activity and also passes the requested width and height. The Context
     * overload passes neither; both use default_pic for both drawable settings.
     */
    @Override
    public void a(Activity activity, String path, ImageView imageView, int width, int height) {

        // Every requested path is logged under the tag nfnf.
        Log.d("nfnf","gridpath:" + path);
        com.a.a.g.d_2 options = new com.a.a.g.d_2()
                .f()
                .a(R.drawable.default_pic)
                .b(R.drawable.default_pic)
                .a(g_2.HIGH)
                .a(width,height)
                .i();
        com.a.a.c_2.a(activity)
                .a(path)
                .a(options)
                .a(imageView);

    }

    @Override
    public void a(Context context, String path, ImageView imageView) {
        com.a.a.g.d_2 options = new com.a.a.g.d_2()
                .f()
                .a(R.drawable.default_pic)
                .b(R.drawable.default_pic)
                .a(g_2.HIGH);
        com.a.a.c_2.b(context)
                .a(path)
                .a(options)
                .a(imageView);

    }


}
