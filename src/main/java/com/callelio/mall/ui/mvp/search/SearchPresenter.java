/*
 * Sends three requests through ApiHelper.request: a paged product search, a history fetch and a
 * history clear. Each result is relayed to the view after the base callback has run. The history
 * read by searchHistory and cleared by clearHistory comes from Api, separate from the
 * PreferenceSearchUtil store that search writes to.
 */
package com.callelio.mall.ui.mvp.search;

import android.text.TextUtils;

import com.callelio.mall.base.BasePresenter;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.SearchHistoryResult;
import com.callelio.mall.http.entity.SkuList;
import com.callelio.mall.utils.PreferenceSearchUtil;

/**
 * Searches products by name and keeps the keyword in the local history.
 */
public class SearchPresenter extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {

    @Override
    public void search(String keyword, int current, int size) {
        ApiHelper.request(Api.productList(keyword, current, size), new ApiCallBack<HttpResponse<SkuList>>() {
            @Override
            public void onSuccess(HttpResponse<SkuList> response) {
                super.onSuccess(response);
                SkuList list = response.getData();
                // The keyword is saved only after a successful first-page search with a non-empty
                // keyword, even when that page has no results. Failures save nothing.
                if (current == 1 && !TextUtils.isEmpty(keyword)) PreferenceSearchUtil.getInstance().setSearchHis(keyword);
                // Only page 1 decides emptiness. For example, current 2 with no records still goes
                // to setData, so the view receives an empty later page there.
                if (current == 1 && (list == null || list.getRecords() == null || list.getRecords().isEmpty())) getView().setEmptyView();
                else getView().setData(list);
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }

    @Override
    public void searchHistory() {
        // History is fetched with the plain callback and no failure override, so a failed fetch
        // leaves the view unchanged.
        ApiHelper.request(Api.getSearchHistory(), new ApiCallBack<HttpResponse<SearchHistoryResult>>() {
            @Override
            public void onSuccess(HttpResponse<SearchHistoryResult> response) {
                super.onSuccess(response);
                getView().setSearchHistory(response.getData());
            }
        }, getContext());
    }

    @Override
    public void clearHistory() {
        ApiHelper.request(Api.clearSearchHistory(), new UIApiCallBack<HttpResponse<String>>(getContext()) {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                getView().clearSuccess();
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                getView().error(msg);
            }
        }, getContext());
    }
}
