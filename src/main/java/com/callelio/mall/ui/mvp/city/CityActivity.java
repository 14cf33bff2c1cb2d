/*
 * Lets the user pick a city from four sources: the located city, recently used cities, hot cities,
 * and a full list grouped by the first letter of each name's pinyin. initView fills the
 * current-city label and the recent tags, attaches an empty sectioned adapter, and starts the
 * presenter, which later delivers data through setData, support or error. Every selection path
 * that succeeds ends in finish(long, String). That method closes at once if the id matches the
 * stored city; otherwise it asks for confirmation and then switches the city, broadcasts the
 * change and returns RESULT_OK. A side letter bar scrolls the outer scroll view to the matching
 * section header.
 */
package com.callelio.mall.ui.mvp.city;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.CityKeyResult;
import com.callelio.mall.http.entity.CityResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.SectionCityData;
import com.callelio.mall.ui.adapter.ListCityAdapter;
import com.callelio.mall.ui.callback.OnIndexCallback;
import com.callelio.mall.ui.view.FlowLayout;
import com.callelio.mall.ui.view.LetterView;
import com.callelio.mall.ui.view.TagAdapter;
import com.callelio.mall.ui.view.TagFlowLayout;
import com.callelio.mall.utils.HanziToPinyin;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceCityUtil;
import com.callelio.mall.utils.PreferenceLocationUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.google.gson.Gson;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class CityActivity extends BaseMvpActivity<CityPresenter> implements CityContract.View, OnIndexCallback {
    @BindView(R.id.city)
    AppCompatTextView city;
    @BindView(R.id.latest)
    TagFlowLayout latest;
    @BindView(R.id.hot)
    TagFlowLayout tag;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.letter)
    LetterView letterView;

    /**
     * Holds one flat list that mixes header rows and city rows; onIndexChange and the item click
     * listener both read it by position.
     */
    ListCityAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected CityPresenter createPresenter() {
        return new CityPresenter();
    }

    @Override
    protected void initView() {
        // The order matters: labels and recent tags come from preferences, the adapter is attached
        // empty, and presenter start comes last so that setData finds the adapter ready.
        setBarTitle(R.string.city);
        city.setText(PreferenceCityUtil.getInstance().getCity());
        initLatest();
        adapter = new ListCityAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
        getPresenter().start();
    }

    private void initLatest() {
        // Index 0 is always the located city, with id 0. The tag click handler relies on this by
        // sending position 0 to the presenter instead of looking the city up by name.
        ArrayList<CityKeyResult> list = new ArrayList<>();
        PreferenceLocationUtil p = PreferenceLocationUtil.getInstance();
        String c = p.getLocationCity();
        CityKeyResult r = new CityKeyResult(0, c);
        list.add(r);

        // Each stored entry has the form "id,name", for example "1003,珠海市".
        Set<String> set = p.getRecentCity();
        if (!set.isEmpty()) {
            for (String s : set) {  //1003,珠海市
                if (!TextUtils.isEmpty(s) && s.contains(",")) {
                    // The limit of 2 keeps everything after the first comma as the name. "1003,"
                    // splits to ["1003", ""], and the empty name is then rejected.
                    String[] ss = s.split(",", 2);      //ss[0]是1003,ss[1]是珠海市
                    if (Utils.isNumeric(ss[0]) && !TextUtils.isEmpty(ss[1]) && !TextUtils.equals(c, ss[1])) {  //排除和定位的市相同
                        try {
                            // If parsing fails, for example on a number too large for long, the
                            // exception is swallowed and only that entry is skipped.
                            CityKeyResult result = new CityKeyResult(Long.parseLong(ss[0]), ss[1]);
                            // Whether a repeated entry is filtered out depends on CityKeyResult's
                            // equality, because each result is a new object.
                            if (!list.contains(result))     //list没有result的话就加上result  result是重新new一个对象了
                                list.add(result);   //list的第一个元素是定位的城市，剩下的是最近用过的城市，没有相同的
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        //最近用过
        latest.setAdapter(new TagAdapter<CityKeyResult>(list) {
            @Override
            public View getView(FlowLayout parent, int position, CityKeyResult data) {
                AppCompatTextView t = (AppCompatTextView) LayoutInflater.from(CityActivity.this)
                        .inflate(R.layout.list_item_city, parent, false);
                // Only the first tag, the located city, gets the location icon.
                if (position == 0) {
                    t.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.location, 0, 0, 0);
                }
                t.setText(data.getAreaName());
                return t;
            }
        });
        latest.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (position == 0) {
                    getPresenter().supportLocationCity(c);
                } else {
                    CityKeyResult r = list.get(position);
                    dealCity(r.getAreaName());
                }
                return true;
            }
        });
    }

    @Override
    public void support(CityKeyResult data) {
        // The result is accepted only when its name equals the stored location city; any other
        // name shows the not-available toast.
        if (TextUtils.equals(data.getAreaName(), PreferenceLocationUtil.getInstance().getLocationCity())) {
            finish(data.getId(), data.getAreaName());
        } else {
            Utils.showToast(getString(R.string.product_not_available_hint));
        }
    }

    @OnClick(R.id.city)
    public void clickFinish() {
        // Closes without calling setResult, so the caller gets the default canceled result.
        finish();
    }

    @Override
    public void setData(CityResult result) {
        // Hot cities are set before the empty check, so they still appear when the full list is
        // null or empty.
        initHotCity(result.getHotCityList());

        ArrayList<CityKeyResult> list = result.getCityList();
        if (list == null || list.isEmpty())
            return;

        //分组
        ArrayList<String> indexStr = new ArrayList<>();      //A，B，C.....
        HashMap<String, ArrayList<CityKeyResult>> groupData = new HashMap<>();      //首字母对应区域
        // "#" is added first but has no group. It only serves the letter bar, where onIndexChange
        // maps it to scrolling to the top.
        indexStr.add("#");

        HanziToPinyin hanziToPinyin = HanziToPinyin.getInstance();
        for (int i = 0; i < list.size(); i++) {  //i是每个城市
            CityKeyResult d = list.get(i);
            // The key is the first character of the first pinyin token of the name, so a name
            // whose pinyin starts with "B" is grouped under "B".
            String key = String.valueOf(hanziToPinyin.get(d.getAreaName()).get(0).target.charAt(0));     //取所有城市名首字作为索引
            // The first city seen for a key creates both the index entry and its group; later
            // cities are appended to that existing group.
            if (!indexStr.contains(key)) {
                indexStr.add(key);
                ArrayList<CityKeyResult> group = new ArrayList<>();    //子列表
                group.add(d);       //同首字母的放一起
                groupData.put(key, group);      //首字母是key,同首字母的区域作为内容
            } else {
                ArrayList<CityKeyResult> g = groupData.get(key);
                if (g == null)
                    g = new ArrayList<>();
                g.add(d);
            }
        }

        // "#" stays first because its character code is below every letter: ["#","S","B"] sorts to
        // ["#","B","S"].
        Collections.sort(indexStr);     //首字母的列表从a到z，indexStr是#ABCD......

        //增加右侧index
        if (!indexStr.isEmpty()) {
            // The letter bar gets the same sorted list, including "#", so its entries line up with
            // the section headers.
            letterView.setIndex(indexStr);
            letterView.setOnLetterIndexCallback(this);
            ArrayList<SectionCityData> mCities = new ArrayList<>();
            for(String index:indexStr) {
                if (index.equals("#") )
                    continue;
                // Each letter adds a header row followed by its cities, so adapter positions
                // follow the sorted letter order.
                SectionCityData sectionCityData = new SectionCityData(true,index);
                mCities.add(sectionCityData);

                ArrayList<CityKeyResult> districts = groupData.get(index);

                // Cities inside one letter group are ordered with a Chinese-locale Collator rather
                // than by raw string comparison.
                Collections.sort(districts, new Comparator<CityKeyResult>() {   //对相同字母开头的城市进行排序
                    @Override
                    public int compare(CityKeyResult o1, CityKeyResult o2) {
                        // 使用RuleBasedCollator类的compare方法来比较中文字符串
                        return Collator.getInstance(Locale.CHINESE).compare(o1.getAreaName(), o2.getAreaName());
                    }
                });
                if (districts == null)
                    districts = new ArrayList<>();
                for(CityKeyResult d1:districts){
                    mCities.add(new SectionCityData(d1));
                }

            }
            // setNewData replaces the adapter's whole contents, so a later setData call rebuilds
            // the list instead of appending to it.
            adapter.setNewData(mCities);
        }
    }

    /**
     * 热门
     *
     * @param data
     */
    private void initHotCity(ArrayList<CityKeyResult> data) {
        // The click lambda indexes the same data list given to the adapter, so tag positions map
        // directly to cities.
        tag.setAdapter(new TagAdapter<CityKeyResult>(data) {
            @Override
            public View getView(FlowLayout parent, int position, CityKeyResult data) {
                AppCompatTextView t = (AppCompatTextView) LayoutInflater.from(CityActivity.this)
                        .inflate(R.layout.list_item_city, parent, false);
                t.setText(data.getAreaName());
                return t;
            }
        }).setOnTagClickListener(((view, position, parent) -> {
            // Hot cities are resolved by name through dealCity, just like recent cities and list
            // rows.
            dealCity(data.get(position).getAreaName());
            return true;
        }));
    }

    private void dealCity(String cityName) {
        // Turns a city name into its id and name through the API; the closing flow runs only in
        // onSuccess.
        requestApi(Api.cityKey(new Gson().toJson(new UniversalRequestBody.City(cityName))),
                new UIApiCallBack<HttpResponse<CityKeyResult>>(this) {
                    @Override
                    public void onSuccess(HttpResponse<CityKeyResult> response) {
                        super.onSuccess(response);
                        CityActivity.this.finish(response.getData().getId(), response.getData().getAreaName());
                    }
                });
    }

    private void finish(long cityKey, String city) {
        PreferenceCityUtil p = PreferenceCityUtil.getInstance();
        // When the chosen id equals the stored city id, the activity returns RESULT_OK at once
        // without a confirmation dialog.
        if (p.getCityId() == cityKey) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // A different city needs confirmation. Cancel only dismisses the dialog and leaves the
            // activity open.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.product_may_not_available_hint)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, (dialogInterface, i) -> Utils.cityChange(p, cityKey, city, () -> {
                        // Notifies local receivers registered for this action string that the city
                        // has changed.
                        LocalBroadcastUtil.sendBroadcast("android.intent.action.city_change");
                        setResult(Activity.RESULT_OK);
                        finish();
                        ZhugeUtil.event("选择城市-点击确认", "定位地区", PreferenceLocationUtil.getInstance().getLocationCity(),
                                "切换地区", city);
                    })).show();
        }
    }

    @Override
    public void error(String error) {
        Utils.showToast(error);
    }

    /**
     * 滚动到
     *
     * @param index
     */
    @Override
    public void onIndexChange(String index) {
        if (index.equals("#")) {
            // "#" has no header row, so it scrolls to the very top.
            scrollView.scrollTo(0, 0);
        } else {
            // Stays 0 when no header matches, which scrolls to the first child.
            int cityIndex=0;
            for(int i=0;i<adapter.getData().size();i++){
                 if(adapter.getData().get(i).isHeader&&adapter.getData().get(i).header.equals(index)){
                     cityIndex=i;
                     break;
                 }
            }
            // The target y is the header's y inside the RecyclerView plus the hot tag layout's top
            // and measured height. For example, a child y of 300, a tag y of 200 and a height of
            // 150 give 650.
            float y = recyclerView.getChildAt(cityIndex).getY() + tag.getY() + tag.getMeasuredHeight();
            // The jump runs 200 ms later: fling(0) is issued first, then scrollTo sets the final
            // position.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fling(0);
                    scrollView.scrollTo(0, (int) y);
                }
            }, 200);
        }
    }


    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Header rows are ignored; only city rows start a lookup.
            SectionCityData sectionCityData = (SectionCityData) adapter.getData().get(position);
            if (sectionCityData.isHeader){
                return;
            }
            dealCity(sectionCityData.t.getAreaName());
        }
    };
}
