/*
 * Builds a pager of full-size images from the intent, turning string addresses into Uri objects so
 * that both kinds of input share one list. Each page is an ImageView filled by ImageUtils when the
 * pager creates it and removed when the pager destroys it.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：左右滑动浏览传入的图片（"images" 为地址列表，"uri" 为Uri列表），从 "image_position" 那张开始
 */
public class ActivityImageDetails extends BaseActivity {

    private final List<Uri> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("images");
        // The string list takes precedence; the "uri" list is read only when "images" is absent.
        if (urls != null) {
            for (String url : urls) {
                images.add(Uri.parse(url));
            }
        } else if (getIntent().getParcelableArrayListExtra("uri") != null) {
            // With neither extra, the list stays empty and the pager shows no pages.
            images.addAll(getIntent().<Uri>getParcelableArrayListExtra("uri"));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ActivityImageDetails.this);
                // The image loads each time the page is created, including when a page comes back
                // after being destroyed.
                ImageUtils.setImagePic(imageView, images.get(position), null);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts at 0 when the extra is missing; ViewPager clamps a position outside the list to
        // the nearest valid page.
        pager.setCurrentItem(getIntent().getIntExtra("image_position", 0));
    }
}
