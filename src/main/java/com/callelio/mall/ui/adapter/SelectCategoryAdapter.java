/*
 * Binds categories to a three-column picker grid. Each cell shows a circular icon loaded with
 * Glide, with an error image as fallback, and a checkable title. The cell's checked state also
 * sets the icon border colour, and the cell's column sets its horizontal alignment.
 */
package com.callelio.mall.ui.adapter;

import android.view.Gravity;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.CategoryResult;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.ui.view.CircleImageView;

import java.util.ArrayList;

public class SelectCategoryAdapter extends BaseQuickAdapter<CategoryResult, BaseViewHolder> {

    public SelectCategoryAdapter(ArrayList<CategoryResult> results) {
        super(R.layout.item_select_category, results);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryResult result) {
        CircleImageView iv = helper.getView(R.id.iv);//图标
        CheckableTextView tv = helper.getView(R.id.tv);
        tv.setText(result.getCategoryName());//标题
        tv.setChecked(result.isChecked());
        // The suffix requests a copy fitted within 500 by 500 pixels, and the error image is shown
        // if loading fails.
        GlideApp.with(mContext).load(result.getIconUrl()+ "?x-oss-process=image/resize,m_lfit,h_500,w_500")
                .error(R.mipmap.error).into(iv);
        // A checked category gets a primaryBlueDark border, and an unchecked one gets white.
        iv.setBorderColor(mContext.getResources().getColor(result.isChecked() ? R.color.primaryBlueDark : R.color.white));
        //设置item布局：每行三列，依次居左、居中、居右
        RelativeLayout viewById = helper.getView(R.id.view);
        // For example, position 4 gives 4 % 3 = 1, the middle column, which is centred.
        // NO_POSITION (-1) gives -1, hits default and leaves the gravity as it was.
        int layoutPosition = helper.getLayoutPosition() % 3;
        switch (layoutPosition) {
            case 0:
                viewById.setGravity(Gravity.START);
                break;
            case 1:
                viewById.setGravity(Gravity.CENTER);
                break;
            case 2:
                viewById.setGravity(Gravity.END);
                break;
            default:
        }
    }
}
