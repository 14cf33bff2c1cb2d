/*
 * Lets the user choose or bind a city partner, kept in PreferenceUtil. The stored partner list
 * JSON fills the RecyclerView, and tapping an entry stores its id and phone. Typing a code enables
 * submit, which sends it through Api.bindCityPartner; on success the returned id, list and phone
 * replace the stored ones. Both paths send the city_change local broadcast and finish. Back
 * navigation, the bar button as well as the system back, only works once a partner id is stored.
 */
package com.callelio.mall.ui.mvp;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.CityPartner;
import com.callelio.mall.http.entity.CityPartnerResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.ui.adapter.CityPartnerAdapter;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MallActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, ViewTreeObserver.OnGlobalLayoutListener
{

    @BindView(R.id.cityPartner)
    View cityPartner;
    @BindView(R.id.scrollView)
    RelativeLayout scrollView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.input)
    AppCompatEditText input;
    @BindView(R.id.submit)
    CheckableTextView submit;

    /**
     * The checked state of the submit view serves as its enabled flag: non-empty text checks it,
     * and submit() returns early while it is unchecked.
     */
    TextWatcher watcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            submit.setChecked(!TextUtils.isEmpty(editable));
        }
    };

    @Override
    protected int getCustomActionBarId()
    {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_mall;
    }

    @Override
    protected void initView()
    {
        setBarTitle(R.string.dong_go_mall);
        View back = getCustomActionBar().findViewById(R.id.back);
        // The bar's back button is hidden while no partner id is stored, which matches the guard
        // in onBackPressed.
        back.setVisibility(TextUtils.isEmpty(PreferenceUtil.getInstance().getCPid()) ? View.GONE : View.VISIBLE);
        input.addTextChangedListener(watcher);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        String cp = PreferenceUtil.getInstance().getCP();
        // Gson returns null for a null or empty stored string, and the null check then hides the
        // partner section.
        ArrayList<CityPartner> data = new Gson().fromJson(cp, new TypeToken<List<CityPartner>>()
        {
        }.getType());
        if (data != null && !data.isEmpty())
        {
            CityPartnerAdapter adapter = new CityPartnerAdapter(data);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
        else
        {
            cityPartner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed()
    {
        PreferenceUtil preference = PreferenceUtil.getInstance();
        // With no stored partner id, back does nothing, so the user must pick or bind a partner
        // first.
        if (!TextUtils.isEmpty(preference.getCPid()))
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        CityPartner item = (CityPartner) adapter.getData().get(position);
        PreferenceUtil preference = PreferenceUtil.getInstance();
        String itemId = item.getId();
        // Only a different id rewrites the preferences and sends city_change; picking the current
        // partner just closes the screen.
        if (!TextUtils.equals(itemId, preference.getCPid()))
        {
            preference.setCPid(itemId);
            preference.setCpPhone(item.getPhone());
            LocalBroadcastUtil.sendBroadcast("android.intent.action.city_change");
        }
        finish();
    }

    @OnClick(R.id.submit)
    protected void submit()
    {
        if (!submit.isChecked()) return;
        // Sends the input text exactly as typed, with no trimming.
        UniversalRequestBody.BindCityPartner bindCityPartner = new UniversalRequestBody.BindCityPartner(input.getText().toString());
        String json = new Gson().toJson(bindCityPartner);
        requestApi(Api.bindCityPartner(json), new UIApiCallBack<HttpResponse<CityPartnerResult>>(this)
        {
            @Override
            public void onSuccess(HttpResponse<CityPartnerResult> resp)
            {
                super.onSuccess(resp);
                PreferenceUtil preference = PreferenceUtil.getInstance();
                // All three preference writes happen before the broadcast. The list is saved as
                // JSON under the same key that initView parses on the next open.
                preference.setCPid(resp.getData().getId());
                preference.setCP(new Gson().toJson(resp.getData().getList()));
                preference.setCpPhone(resp.getData().getPhone());
                LocalBroadcastUtil.sendBroadcast("android.intent.action.city_change");
                MallActivity.this.finish();
            }

            @Override
            public void onFailure(Throwable e, String message)
            {
                super.onFailure(e, message);
                // Shows the failure message passed to the callback as a toast.
                Utils.showToast(message);
            }
        });
    }

    @Override
    public void onGlobalLayout()
    {
        // Caps the container at dp_250. For example, if that resolves to 500 px and the layout is
        // 700 px tall, the height becomes 500 and layout is requested again. On the next pass the
        // height is no longer greater than the cap, so it does not repeat; the listener stays
        // registered and runs on every layout pass.
        int maxHeight = (int) getResources().getDimension(R.dimen.dp_250);
        if (scrollView != null && scrollView.getHeight() > maxHeight)
        {
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            layoutParams.height = maxHeight;
            scrollView.requestLayout();
        }
    }
}
