/*
 * Shows the ladder refund details for a group order passed in as the serializable "data" extra.
 * Its title and HTML-formatted amount text fill the action-bar title and amount view, and its
 * order list fills the RecyclerView. The action bar's close icon finishes the screen, and the
 * wallet button opens WalletActivity. initView returns early, leaving the layout's defaults, when
 * the intent or the extra is missing.
 */
package com.callelio.mall.ui.mvp.bill;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.entity.OrderLadderRefund;
import com.callelio.mall.ui.adapter.LadderRefundDetailAdapter;
import com.callelio.mall.ui.mvp.wallet.WalletActivity;

public class LadderRefundActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.amount)
    AppCompatTextView amount;

    private OrderLadderRefund data;

    @Override
    protected void initView() {
        // The back icon becomes a close icon, and registering this activity as its listener routes
        // the tap to onClick, which finishes.
        AppCompatImageView back = getCustomActionBar().findViewById(R.id.back);
        back.setImageResource(R.drawable.vector_close);
        back.setOnClickListener(this);
        Intent extra = getIntent();
        if (extra == null) {
            return;
        }
        data = (OrderLadderRefund) extra.getSerializableExtra("data");
        if (data == null) {
            return;
        }
        AppCompatTextView title = getCustomActionBar().findViewById(R.id.title);
        title.setText(String.format(getString(R.string.group_ladder_refund_title), data.getTitle()));
        // Html.fromHtml renders any markup in the format string, so the total amount takes the
        // resource's styling.
        amount.setText(Html.fromHtml(String.format(getString(R.string.group_ladder_refund_desc), data.getTotalLessAmount())));
        // The adapter is set only when there are orders, so a null or empty list leaves the
        // RecyclerView without one.
        if(data.getOrderList() != null && !data.getOrderList().isEmpty()) {
            recyclerView.setAdapter(new LadderRefundDetailAdapter(data.getOrderList()));
        }
    }

    @OnClick(R.id.wallet)
    void toWallet() {
        startActivity(new Intent(this, WalletActivity.class));
    }

    /**
     * Only the back icon uses this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ladder_refund;
    }
}
