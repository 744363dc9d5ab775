/*
 * Shows the guide as swipeable pages, each a centered TextView with text from a string array
 * resource. The start button is visible only while the last page is selected. Pressing it records
 * the USED flag in shared preferences, opens login unless the intent carries a "setting" extra,
 * and closes the guide.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.CommNames;

/**
 * 引导页：滑到最后一页点击进入，记下已看过（USED）；从设置打开时返回设置，否则进入登录
 */
public class ActivityGuide extends BaseActivity {

    private View btn_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_guide);
        final String[] pages = getResources().getStringArray(R.array.account_guide_pages);
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_pager);
        btn_start = findViewById(R.id.btn_guide_start);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own view, so an identity comparison is enough to match
                // them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(ActivityGuide.this);
                page.setText(pages[position]);
                page.setTextSize(24);
                page.setGravity(Gravity.CENTER);
                // The pager needs the view added to the container here; destroyItem removes it
                // again.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 3 pages, only position 2 shows the button, and every other position hides
                // it.
                btn_start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before leaving, so the guide is marked as seen on either path.
                App.getSPUtils().putBoolean(CommNames.USED, true);
                // Any non-null "setting" extra, even an empty one, counts as opened from settings,
                // so finishing returns to the previous screen.
                if (getIntent().getStringExtra("setting") == null) {
                    startActivity(new Intent(ActivityGuide.this, ActivityLogin.class));
                }
                finish();
            }
        });
    }
}
