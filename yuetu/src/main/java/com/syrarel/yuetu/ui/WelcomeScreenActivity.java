/*
 * Builds the guide screen entirely in code: a ViewPager of the five images in IMAGE_ID, with an
 * orange "进入约途" label laid over it at the bottom center. The label stays hidden until the pager
 * selects the last page. Tapping it stores the first-use flag and the current version code, then
 * starts MainActivity and closes this screen. The adapter makes one ImageView per page and removes
 * it when the pager drops that page.
 */
package com.syrarel.yuetu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.kits.ImageKit;
import com.syrarel.yuetu.R;

/**
 * 欢迎页(首次使用或新版本): 滑动浏览使用指南图片, 最后一页点击"进入约途"。
 * 记录已使用过的版本(SplashScreenActivity读取), 然后进入主页面。
 */
public class WelcomeScreenActivity extends Activity {

    private static final int[] IMAGE_ID = new int[]{
            R.drawable.h5_wan_1,
            R.drawable.h5_wan_2,
            R.drawable.h5_wan_3,
            R.drawable.h5_wan_4,
            R.drawable.h5_wan_5
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        ViewPager pager = new ViewPager(this);
        root.addView(pager);
        final TextView btnEnter = new TextView(this);
        btnEnter.setText("进入约途");
        btnEnter.setTextColor(Color.WHITE);
        btnEnter.setBackgroundColor(0xFFFF8C00);
        // 12 dp converted to pixels. At density 2.0 this gives 24 px, so the label gets 72 px of
        // side padding, 24 px top and bottom, and a 96 px bottom margin.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        btnEnter.setPadding(padding * 3, padding, padding * 3, padding);
        // Starts hidden. Only the page listener below shows it.
        btnEnter.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = padding * 4;
        root.addView(btnEnter, lp);
        setContentView(root);

        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        });
        pager.setAdapter(new GuidePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With five images the last index is 4. Only page 4 shows the label, and swiping
                // back from it hides the label again.
                btnEnter.setVisibility(position == IMAGE_ID.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 记录本版本已使用过, 进入主页面
     */
    private void enterMain() {
        // The flag and the version code are written in one edit, and apply() saves them in the
        // background.
        getSharedPreferences("isFirstUse", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstUse", false)
                .putInt("old_install_Code", SplashScreenActivity.getVerCode())
                .apply();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from the main screen does not
        // return to the guide.
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return IMAGE_ID.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = new ImageView(WelcomeScreenActivity.this);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The bitmap is decoded again each time the pager recreates a page. Nothing here
            // caches it.
            img.setImageBitmap(ImageKit.readBitMap(WelcomeScreenActivity.this, IMAGE_ID[position]));
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
