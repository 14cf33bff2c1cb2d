/*
 * Binds a sectioned category list. Section rows use the second layout passed to the constructor,
 * and category rows use the first. Two separate selection flags drive the styling.
 * SectionCategory.isSelected highlights a whole section and its rows, while a CategoryResult whose
 * getSelected() equals 1 marks the chosen category with a bold title and an indicator. Every view
 * property is set on each bind, because recycled views keep their previous state.
 */
package com.callelio.mall.ui.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.CategoryResult;
import com.callelio.mall.ui.entity.SectionCategory;
import com.callelio.mall.ui.view.CheckableTextView;

import java.util.ArrayList;

public class CategoryLevelAdapter extends BaseSectionQuickAdapter<SectionCategory, BaseViewHolder> {

    public CategoryLevelAdapter(ArrayList<SectionCategory> mSectionList) {
        super(R.layout.tab_item_category_third, R.layout.tab_item_category_sub, mSectionList);
    }

    //parentId为1时，显示云仓图标
    @Override
    protected void convertHead(BaseViewHolder helper, SectionCategory category) {
        CheckableTextView textView = helper.getView(R.id.tv);
        textView.setText(category.header);//设置文字，色彩样式
        textView.setChecked(category.isSelected());
        // TextUtils.equals compares against "1" and treats a null parentId as a mismatch.
        if (TextUtils.equals(category.getParentId(), String.valueOf(1))) {
            //设置左边云仓图标
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.group_logo, 0, 0, 0);
            textView.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4));
        } else {
            // Clearing the icon and padding matters: a recycled header that once showed the icon
            // would otherwise keep it.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textView.setCompoundDrawablePadding(0);
        }
        // A selected header gets the top background, and the rows of a selected section get the
        // middle one in convert.
        helper.getView(R.id.root).setBackgroundResource(category.isSelected() ? R.mipmap.category_select_top : 0);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionCategory section) {
        CategoryResult c = section.t;
        View stripe = helper.getView(R.id.view);//左侧蓝色条纹
        //设置条纹布局样式
        ViewGroup.LayoutParams layoutParams = stripe.getLayoutParams();
        // A height of 0 hides the stripe while keeping it in the layout; WRAP_CONTENT shows it
        // again.
        layoutParams.height = section.isSelected() ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        stripe.setLayoutParams(layoutParams);
        //根布局背景
        helper.getView(R.id.root).setBackgroundResource(section.isSelected() ? R.mipmap.category_select_middle : 0);
        //设置布局
        helper.setText(R.id.tv, c.getCategoryName())//标题
                .setChecked(R.id.view, section.isSelected())//蓝色条纹
                .setChecked(R.id.tv, c.getSelected() == 1)//标题是否选中
                .setVisible(R.id.indicator, c.getSelected() == 1);//选中指示器
        AppCompatTextView tv = helper.getView(R.id.tv);
        // A category with selected equal to 1 gets a bold title, and any other value restores
        // normal weight.
        tv.setTypeface(Typeface.DEFAULT, c.getSelected() == 1 ? Typeface.BOLD : Typeface.NORMAL);
    }

}
