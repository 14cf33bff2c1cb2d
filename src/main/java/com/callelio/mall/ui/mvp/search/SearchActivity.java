/*
 * Runs a product search screen in which the action-bar text box, a voice-recognition dialog and
 * the history entries all end in the presenter's search(keyword, page, 10). The presenter answers
 * through setData, setSearchHistory, setEmptyView, clearSuccess or error. Before the first result,
 * hisRv shows server history for logged-in users or locally stored terms for everyone else. The
 * first result hides it and fills a paged grid whose header shows the total hit count. The fields
 * current and page hold paging state that the load-more listener, setData and error share.
 * initActionBar must run before init, because init and keyword() read the content box.
 */
package com.callelio.mall.ui.mvp.search;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.http.entity.SearchHistoryResult;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuList;
import com.callelio.mall.ui.adapter.ListProductGridAdapter;
import com.callelio.mall.ui.adapter.SearchHistoryAdapter;
import com.callelio.mall.ui.callback.OnConfirmCallback;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.ui.callback.OnTextIdCallback;
import com.callelio.mall.ui.entity.SearchMultipleEntity;
import com.callelio.mall.ui.mvp.pcategory.PCategoryActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.view.DialogRecognition;
import com.callelio.mall.utils.PreferenceSearchUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.decoration.ItemDecoration;
import com.callelio.mall.utils.recognition.MessageStatusRecogListener;
import com.callelio.mall.utils.recognition.MyRecognizer;
import com.callelio.mall.utils.recognition.RecogResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class SearchActivity extends BaseMvpActivity<SearchPresenter>
        implements SearchContract.View, View.OnClickListener, TextView.OnEditorActionListener, TextWatcher,
        BaseQuickAdapter.OnItemClickListener, OnConfirmCallback, OnTextIdCallback, OnOperateCallback {
    @BindView(R.id.hisRv)
    RecyclerView hisView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in init and released and nulled in onDestroy; recognition() and onResult skip it
     * once it is null.
     */
    private MyRecognizer myRecognizer;
    /**
     * Built once on first use and reused on later recordings; the recognizer callbacks dismiss it.
     */
    private DialogRecognition dialogRecognition;
    ListProductGridAdapter adapter;
    AppCompatEditText content;
    AppCompatImageView close;
    private View headerView;
    /**
     * current is the last page the server reported and page is its total page count; both start at
     * 1, so load-more ends at once until a result arrives.
     */
    private int current = 1, page = 1;
    /**
     * Pull to refresh always reloads page 1 (size 10) for the searched text. setData then replaces
     * the list because current comes back as 1.
     */
    SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = () -> {
        getPresenter()
                .search(keyword(), 1, 10);
    };

    @Override
    protected void initView() {
        initActionBar();
        init();
    }

    @OnClick({R.id.record})
    void start() {
        // Request code 1 is not checked on return; onRequestPermissionsResult starts recognition
        // when the user grants.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        } else {
            recognition();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // An empty result array, as for an interrupted request, does nothing; only index 0 is read
        // because a single permission was requested.
        if (grantResults.length == 0) {
            return;
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recognition();
        } else {
            // The rationale check is true after a plain denial, which selects the usage message;
            // after a permanent denial it is false and the other message shows; both offer a jump
            // to this app's settings page.
            boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
            new AlertDialog.Builder(SearchActivity.this)
                    .setMessage(b ? R.string.permission_record_use_hint : R.string.permission_record_hint)
                    .setNegativeButton(R.string.ignore, null)
                    .setPositiveButton(R.string.permission_setting, (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        if (myRecognizer != null) {
            myRecognizer.release();
            myRecognizer = null;
        }
        super.onDestroy();
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    private void recognition() {
        // Recognizer options for this session are punctuation disabled and an endpoint timeout of
        // 800.
        Map<String, Object> map = new HashMap<>();
        map.put("disable-punctuation", true);
        map.put("vad.endpoint-timeout", 800);
        if (myRecognizer != null) {
            myRecognizer.start(map);
        }
        // Passing this as the dismiss callback makes onResult stop the recognizer whenever the
        // dialog closes.
        if (dialogRecognition == null) {
            dialogRecognition = DialogRecognition.newInstance()
                    .setOnDismissCallback(this);
        }
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after the
        // activity state is saved.
        getSupportFragmentManager().beginTransaction().add(dialogRecognition, "remind")
                .commitAllowingStateLoss();
    }

    @Override
    public void onResult(int... dialog) {
        if (myRecognizer != null) {
            myRecognizer.stop();
        }
    }

    /** The searched text: the box, or the hint a search ran on while the box is empty. */
    private String keyword() {
        String text = Objects.requireNonNull(content.getText()).toString();
        // Example: with an empty box and a hint "shoes" set from the intent this returns "shoes";
        // with an empty box and the default search_hint it returns the empty string.
        return TextUtils.isEmpty(text) && !TextUtils.equals(getString(R.string.search_hint), content.getHint()) ? content.getHint().toString() : text;
    }

    private void init() {
        // Volume updates drive the dialog's meter; a final result or an error dismisses the
        // dialog.
        myRecognizer = new MyRecognizer(this, new MessageStatusRecogListener() {
            @Override
            public void onAsrVolume(int volumePercent, int volume) {
                super.onAsrVolume(volumePercent, volume);
                if (dialogRecognition != null) {
                    dialogRecognition.setOnVolumeChange(volume);
                }
            }

            @Override
            public void onAsrFinalResult(String[] results, RecogResult recogResult) {
                super.onAsrFinalResult(results, recogResult);
                myRecognizer.stop();
                if (dialogRecognition != null) {
                    dialogRecognition.dismiss();
                }
                // Only the first candidate is put in the box, or null clears it; no search runs
                // until the user submits, and onTextChanged shows the close button.
                content.setText(results != null && results.length > 0 ? results[0] : null);
            }

            @Override
            public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
                super.onAsrFinishError(errorCode, subErrorCode, descMessage, recogResult);
                if (dialogRecognition != null) {
                    dialogRecognition.dismiss();
                }
            }
        });


        // The grid starts empty; its header is added on the first setData.
        adapter = new ListProductGridAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemDecoration(this));

        refreshLayout.setOnRefreshListener(mOnRefreshListener);
        adapter.setOnItemClickListener(this);
        // current is incremented before the request so that setData and error see the page being
        // fetched; for example, with pages 3 and current 1 this asks for page 2, and error rolls
        // it back to 1 if that fails.
        adapter.setOnLoadMoreListener(() -> {
            if (current < page) {
                current++;
                getPresenter()
                        .search(keyword(), current, 10);
            } else adapter.loadMoreEnd(true);
        }, recyclerView);

        initSearchPage();

        // The "text" extra becomes the hint, so keyword() and the search button fall back to it
        // while the box is empty; "boolean" true searches that text at once.
        String text = getIntent().getStringExtra("text");
        boolean temp = getIntent().getBooleanExtra("boolean", false);
        if (!TextUtils.isEmpty(text)) {
            content.setHint(text);
        }
        if (temp) {
            getPresenter().search(text, 1, 10);
        }
    }

    @Override
    public void setSearchHistory(SearchHistoryResult result) {
        // The empty view is shown only when all three lists are null or empty.
        if ((result.getSearchList() == null || result.getSearchList().isEmpty()) &&
                (result.getSeenList() == null || result.getSeenList().isEmpty()) &&
                (result.getBuyList() == null || result.getBuyList().isEmpty())) {
            setEmptyView();
        } else {
            hisView.setVisibility(View.VISIBLE);

            // Each non-empty list becomes one section, in fixed order: search terms type 1, seen
            // type 2, bought type 3.
            List<SearchMultipleEntity> data = new ArrayList<>();
            if (result.getSearchList() != null && !result.getSearchList().isEmpty()) {
                data.add(new SearchMultipleEntity(1, result.getSearchList()));
            }
            if (result.getSeenList() != null && !result.getSeenList().isEmpty()) {
                data.add(new SearchMultipleEntity(2, result.getSeenList()));
            }
            if (result.getBuyList() != null && !result.getBuyList().isEmpty()) {
                data.add(new SearchMultipleEntity(3, result.getBuyList()));
            }
            // The adapter is created once with this as both callbacks; later calls only swap its
            // data so the view keeps the same adapter.
            if (hisView.getAdapter() == null) {
                hisView.setAdapter(new SearchHistoryAdapter(data).setCallback(this,
                        this));
            } else {
                ((SearchHistoryAdapter) hisView.getAdapter()).setNewData(data);
            }
        }
    }

    private void initSearchPage() {
        if (PreferenceUtil.getInstance().isLogin()) {
            getPresenter().searchHistory();
        } else {
            // Logged-out users get one type-1 section built from a list copy of the locally stored
            // term set.
            Set<String> temp = PreferenceSearchUtil.getInstance().getSearchHis();
            if (temp.isEmpty()) {
                setEmptyView();
            } else {
                hisView.setVisibility(View.VISIBLE);
                List<SearchMultipleEntity> data = new ArrayList<>();
                data.add(new SearchMultipleEntity(1, new ArrayList<>(temp)));
                if (hisView.getAdapter() == null) {
                    hisView.setAdapter(new SearchHistoryAdapter(data).setCallback(this,
                            this));
                } else {
                    ((SearchHistoryAdapter) hisView.getAdapter()).setNewData(data);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void clearSuccess() {
        // Removes section 0 and the locally stored terms, then falls back to the empty view if no
        // section is left.
        SearchHistoryAdapter hisAdapter = ((SearchHistoryAdapter) hisView.getAdapter());
        if (hisAdapter != null) {
            hisAdapter.getData().remove(0);
            hisAdapter.notifyItemRemoved(0);
            PreferenceSearchUtil.getInstance().clearSearchHis();
            if (hisAdapter.getData().isEmpty()) {
                setEmptyView();
            }

        }
    }

    @Override
    public void mText(String included, String text) {
        if (!TextUtils.isEmpty(included)) {
            startActivity(new Intent(this, ProductActivity.class)
                    .putExtra("data", new Sku(included, null))
                    .putExtra("pre_class", "搜索历史"));
        } else {
            content.setText(text);
            if (!TextUtils.isEmpty(text)) {
                content.setSelection(text.length());
            }
            getPresenter().search(text, 1, 10);
        }
    }

    @Override
    public void onClick(int position) {
        // Value 1 asks the presenter to clear history; 2 and 3 open PCategoryActivity with type 8
        // (viewed) or 9 (purchased) through Utils.startActivityWithLogin, titled with the matching
        // string.
        switch (position) {
            case 1:
                getPresenter().clearHistory();
                break;
            case 2:
                Utils.startActivityWithLogin(this, new Intent(this, PCategoryActivity.class)
                        .putExtra("text", getString(R.string.search_his_look))
                        .putExtra("pre_class", 1)
                        .putExtra("type", 8), getString(R.string.search_his_look));
                break;
            case 3:
                Utils.startActivityWithLogin(this, new Intent(this, PCategoryActivity.class)
                        .putExtra("text", getString(R.string.search_his_purchase))
                        .putExtra("pre_class", 1)
                        .putExtra("type", 9), getString(R.string.search_his_purchase));
                break;
            default:
                break;
        }
    }

    private void initActionBar() {
        // Ids are looked up in the layout from getCustomActionBarId; this activity serves as both
        // the editor-action listener and the text watcher of the box.
        View view = getCustomActionBar();
        view.findViewById(R.id.search).setOnClickListener(this);
        close = view.findViewById(R.id.close);
        close.setOnClickListener(this);
        content = view.findViewById(R.id.content);
        content.setOnEditorActionListener(this);
        content.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Clearing the box also rebuilds the history page, which for logged-in users
                // fetches history again.
                content.setText(null);
                close.setVisibility(View.GONE);
                initSearchPage();
                break;
            case R.id.search:
                String text = Objects.requireNonNull(content.getText()).toString();
                String hint = content.getHint().toString();
                // An empty box with a non-empty, non-default hint searches the hint; otherwise the
                // text is searched only when Utils.isEmpty, given the can_not_empty message,
                // returns false.
                if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(hint) && !TextUtils.equals(getString(R.string.search_hint), hint)) {
                    getPresenter().search(hint, 1, 10);
                } else if (!Utils.isEmpty(text, getString(R.string.can_not_empty))) {
                    getPresenter().search(text, 1, 10);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void setData(SkuList data) {
        refreshLayout.setRefreshing(false);
        hisView.setVisibility(View.GONE);
        // The header is inflated once and kept in headerView; later results only rewrite its
        // count.
        if (adapter.getHeaderLayoutCount() == 0) {
            headerView = getLayoutInflater().inflate(R.layout.header_search_hint, (ViewGroup) recyclerView.getParent(), false);
            adapter.addHeaderView(headerView);
            adapter.getHeaderLayout().setGravity(Gravity.CENTER);
        }
        AppCompatTextView result = headerView.findViewById(R.id.search_result);
        result.setText(String.format(getString(R.string.search_result_hint), data.getTotal()));

        // Paging state is taken from the response, so a refresh or any new search resets current
        // to 1.
        page = data.getPages();
        current = data.getCurrent();

        // Page 1 replaces the grid and later pages append to it.
        if (current == 1) {
            adapter.setNewData(data.getRecords());
        } else {
            adapter.addData(data.getRecords());
        }
        // Fewer than 10 records marks the last page; for example, 25 hits give 3 pages, and page 3
        // returns 5 records, so loading more ends.
        if (data.getRecords().size() < 10) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void setEmptyView() {
        hisView.setVisibility(View.GONE);
        // The grid data is cleared so the adapter shows the empty view in its place.
        View emptyView = getLayoutInflater().inflate(R.layout.page_empty_view, (ViewGroup) recyclerView.getParent(), false);
        adapter.setNewData(null);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void error(String msg) {
        refreshLayout.setRefreshing(false);
        // When a load-more fails, current steps back so the retry offered by loadMoreFail asks for
        // the same page again; a refresh failure only stops the spinner.
        if (adapter.isLoading()) {
            current--;
            adapter.loadMoreFail();
        }
        Utils.showToast(msg);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, @Nullable KeyEvent event) {
        // Send, search, done or the Enter key all submit; unlike the search button, an empty box
        // does not fall back to the hint but shows a toast and returns false.
        if (actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()))) {

            hideKeyboard();

            // 如果文本框输入为空,则点击搜索也不起作用
            if (TextUtils.isEmpty(v.getText().toString())) {
                Utils.showToast(getString(R.string.can_not_empty));
                return false;
            } else {
                getPresenter().search(v.getText().toString(), 1, 10);
            }
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The close button is visible only while the box has text.
        close.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the tapped product on the product page, tagged "搜索".
        Sku data = (Sku) adapter.getData().get(position);
        startActivity(new Intent(this, ProductActivity.class)
                .putExtra("data", data)
                .putExtra("pre_class", "搜索"));
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_search;
    }
}
