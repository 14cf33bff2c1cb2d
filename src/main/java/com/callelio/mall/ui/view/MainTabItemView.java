package com.callelio.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callelio.mall.R;

/**
 * One bottom tab: icon (a selector, following the selected state set by TabContainer), name,
 * and a badge that is hidden (0), a dot (-1) or a count.
 * The default name comes from the view id (home, category, review, cart, mine).
 */
public class MainTabItemView extends LinearLayout {
    private final ImageView icon;
    private final TextView text;
    private final TextView badge;
    private final View dot;

    public MainTabItemView(Context context) {
        this(context, null);
    }

    public MainTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, this);
        icon = findViewById(R.id.icon);
        text = findViewById(R.id.text);
        badge = findViewById(R.id.badge);
        dot = findViewById(R.id.dot);
        int id = getId();
        text.setText(id == R.id.home ? R.string.tab_home : id == R.id.category ? R.string.tab_category
                : id == R.id.review ? R.string.tab_review : id == R.id.cart ? R.string.tab_cart : R.string.tab_mine);
    }

    /**
     * The home tab shows its icon alone while home is the current page.
     */
    public void showHome(boolean show) {
        text.setVisibility(show ? GONE : VISIBLE);
    }

    public void showBadge(int count) {
        dot.setVisibility(count == -1 ? VISIBLE : GONE);
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    public ImageView getImageView() {
        return icon;
    }

    public TextView getTextView() {
        return text;
    }
}
