// Stands in for ImagePagerActivity of the photoview module (com.example.codyy.photoview, a local module no registry
// serves): pages full screen through the pictures passed in the "images" extra (a list of ImageInfo, full-size path
// first, thumbnail as fallback), starting at "image_index"; a tap closes it. Views are built in code.
package com.example.codyy.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends Activity {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private final List<String> paths = new ArrayList<>();
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(EXTRA_IMAGES);
        if (extra instanceof List) {
            for (Object item : (List<?>) extra) {
                if (item instanceof ImageInfo) {
                    ImageInfo info = (ImageInfo) item;
                    paths.add(!TextUtils.isEmpty(info.getBigPath()) ? info.getBigPath() : info.getSmallPath());
                } else if (item instanceof String) {
                    paths.add((String) item);
                }
            }
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                if (!TextUtils.isEmpty(paths.get(position))) {
                    Glide.with(ImagePagerActivity.this).load(paths.get(position)).into(image);
                }
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        if (index >= 0 && index < paths.size()) pager.setCurrentItem(index, false);
        updateIndicator(pager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        indicator.setText(paths.isEmpty() ? "" : (position + 1) + "/" + paths.size());
    }
}
