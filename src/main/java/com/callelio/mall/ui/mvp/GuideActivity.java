/*
 * Shows a four-page intro pager of fixed images with a row of dots beneath it. The page callback
 * moves the selected dot. Once the last page is reached, it makes the start view open
 * PermissionActivity and finish this screen. The callback is registered in initView and removed in
 * onDestroy.
 */
package com.callelio.mall.ui.mvp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.ui.adapter.GuideAdapter;
import com.callelio.mall.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * 引导页面，欢迎页面
 */
public class GuideActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    @BindView(R.id.dot)
    LinearLayout dot;
    @BindView(R.id.start)
    FrameLayout start;
    /**
     * 底部小点指示器
     */
    private AppCompatImageView[] dots;

    @Override
    protected int getCustomActionBarId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        // 透明状态栏
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.darkMode(this);

        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.mipmap.guide);
        list.add(R.mipmap.guide1);
        list.add(R.mipmap.guide2);
        list.add(R.mipmap.guide3);

        // Dots are built from the same list as the adapter, so the number of pages and the number
        // of dots stay in step.
        initIndicator(list);
        viewPager.setAdapter(new GuideAdapter(list));
        viewPager.registerOnPageChangeCallback(callback);
    }

    private void initIndicator(ArrayList<Integer> list) {
        dots = new AppCompatImageView[list.size()];
        for (int i = 0; i < list.size(); i++) {
            AppCompatImageView view = new AppCompatImageView(this);
            view.setImageResource(R.drawable.drawable_select_dot_3);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Margins are raw pixels, two on each side, and are not scaled by screen density.
            params.setMargins(2, 0, 2, 0);
            view.setLayoutParams(params);
            dot.addView(view);
            dots[i] = view;
        }
        // The first dot starts selected because the pager opens on page 0; this needs at least one
        // image in the list.
        dots[0].setSelected(true);
    }

    @Override
    protected void onDestroy() {
        viewPager.unregisterOnPageChangeCallback(callback);
        super.onDestroy();
    }

    private ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dots.length; i++) {
                dots[i].setSelected(i == position);
                dots[i].requestLayout();
            }
            // Page 3 is the last of the four images. The start view has no listener until that
            // page is reached, and reaching it again simply sets a new one.
            if (position == 3) {
                // 立即体验
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(GuideActivity.this, PermissionActivity.class));
                        // Finishing removes the intro, so the back button does not return to it.
                        finish();
                    }
                });
            }
        }
    };

}
