/*
 * Robolectric tests of SearchActivity. A search starts from the hint passed as the text extra (run
 * at once when the boolean extra is true), from typed words, or from a history tag. Its results
 * land in the activity's ListProductGridAdapter field, read here through results and titles. The
 * history list hisRv holds one row per section, section 0 for past searches and section 1 for
 * products seen, each with a tags group and an operate button. Tests set up server and local state
 * first (a search, a product view, local history, logout), then check what a new screen shows, and
 * voice input is driven through Robolectric's speech recognizer shadow.
 */
package com.callelio.mall.shop;

import static com.callelio.mall.shop.Shop.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.adapter.ListProductGridAdapter;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.mvp.search.SearchActivity;
import com.callelio.mall.utils.PreferenceSearchUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

/** Product search, its history and voice input. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() {
        Shop.install();
        Shop.login();
    }

    private static SearchActivity open(String hint, boolean now) {
        // text is the prefilled hint; boolean says whether to search it on open.
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("text", hint).putExtra("boolean", now));
    }

    private static ListProductGridAdapter results(SearchActivity s) {
        // The activity's field named adapter.
        return Shop.field(s, "adapter");
    }

    private static List<String> titles(SearchActivity s) {
        List<String> t = new ArrayList<>();
        for (Sku k : results(s).getData()) t.add(k.getTitle());
        return t;
    }

    private static TextView box(SearchActivity s) {
        return s.findViewById(R.id.content);
    }

    /** The tags of history section i (0 = searches). */
    private static ViewGroup tags(SearchActivity s, int section) {
        RecyclerView his = s.findViewById(R.id.hisRv);
        Shop.layout(his);
        // The history list is laid out first so the section's row is bound and
        // findViewHolderForAdapterPosition can find it.
        return his.findViewHolderForAdapterPosition(section).itemView.findViewById(R.id.tags);
    }

    @Test
    public void searchButtonOnTheHintFindsItAndRefreshKeepsIt() {
        SearchActivity s = open("牛腩", true);
        // With now set to true, the hint 牛腩 is searched on open; both results mention it, and the
        // header counts them.
        Host.await(() -> results(s).getData().size() == 2);
        assertTrue(titles(s).stream().allMatch(t -> t.contains("牛腩")));
        assertEquals(s.getString(R.string.search_result_hint, "2"),
                ((TextView) results(s).getHeaderLayout().findViewById(R.id.search_result)).getText().toString());
        // pull to refresh searches the same words again
        Shop.pull(s);
        // After the pull, the refresh must end and the same two results must remain.
        Host.await(() -> !((SwipeRefreshLayout) s.findViewById(R.id.refreshLayout)).isRefreshing());
        Host.idle();
        assertEquals(2, results(s).getData().size());
        // typed words, searched from the keyboard; a result opens the product
        Host.later();
        box(s).setText("白虾");
        // IME_ACTION_SEARCH on the box runs the typed words as a search.
        box(s).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> titles(s).size() == 2 && titles(s).get(0).contains("白虾"));
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        // Row 1 is the first result, because the result header takes adapter position 0; it opens
        // product 1005.
        Shop.clickIn(rv, 1, 0);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1005", ((Sku) next.getSerializableExtra("data")).getId());
        // nothing typed and no hint
        SearchActivity e = open(null, false);
        // With no hint and nothing typed, the search is refused with a toast.
        box(e).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(e.getString(R.string.can_not_empty), Shop.toast());
    }

    @Test
    public void historyShowsSearchesSeenAndBoughtAndClears() {
        SearchActivity first = open(null, false);
        box(first).setText("带鱼");
        click(first, R.id.search);
        Host.await(() -> results(first).getData().size() == 1);
        // Fetching sku 1003 through the API records it as seen, which gives the history a second
        // section.
        Shop.call(com.callelio.mall.http.Api.productSku("1003", "11"), new Shop.Got<com.callelio.mall.http.entity.HttpResponse<com.callelio.mall.http.entity.ProductInfo>>() {});
        SearchActivity s = open(null, false);
        RecyclerView his = s.findViewById(R.id.hisRv);
        // A new screen loads the history: section 0 holds the search and section 1 the seen
        // product.
        Host.await(() -> his.getAdapter() != null && his.getAdapter().getItemCount() == 2);
        assertEquals("带鱼", ((TextView) tags(s, 0).getChildAt(0)).getText().toString());
        // a seen product opens it
        tags(s, 1).getChildAt(0).performClick();
        Host.idle();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals("1003", ((Sku) next.getSerializableExtra("data")).getId());
        // "more" of the seen ones opens their list
        Shop.layout(his);
        his.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.operate).performClick();
        // The operate button of section 1 opens the full seen list with type extra 8.
        assertEquals(8, shadowOf(s).getNextStartedActivity().getIntExtra("type", 0));
        // a keyword searches it
        tags(s, 0).getChildAt(0).performClick();
        // Tapping the keyword fills the box and searches it again, which finds the same single
        // result.
        Host.await(() -> results(s).getData().size() == 1);
        assertEquals("带鱼", box(s).getText().toString());
        // clear -> gone on the server and on the device
        click(s, R.id.close);
        Host.await(() -> his.getVisibility() == View.VISIBLE && his.getAdapter().getItemCount() == 2);
        Shop.layout(his);
        // The operate button of section 0 clears the searches. The section disappears here and
        // local history is emptied; a new screen shows only one section, so the server copy is
        // gone too.
        his.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.operate).performClick();
        Host.await(() -> his.getAdapter().getItemCount() == 1);
        assertTrue(PreferenceSearchUtil.getInstance().getSearchHis().isEmpty());
        SearchActivity again = open(null, false);
        RecyclerView his2 = again.findViewById(R.id.hisRv);
        Host.await(() -> his2.getAdapter() != null && his2.getAdapter().getItemCount() == 1);
    }

    @Test
    public void loggedOutHistoryIsTheLocalList() {
        // Stores one search locally, then logs out.
        PreferenceSearchUtil.getInstance().setSearchHis("猪肋排");
        com.callelio.mall.utils.PreferenceUtil.getInstance().quit(false);
        SearchActivity s = open(null, false);
        // While logged out, section 0 comes from the local list.
        assertEquals("猪肋排", ((TextView) tags(s, 0).getChildAt(0)).getText().toString());
    }

    @Test
    public void voiceInputFillsTheBoxWithoutSearching() {
        // RECORD_AUDIO is granted up front so the record button can start recognition.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SearchActivity s = open(null, false);
        click(s, R.id.record);
        // Recording shows a remind dialog; the test then feeds one recognised phrase through the
        // latest recognizer's shadow.
        assertNotNull(s.getSupportFragmentManager().findFragmentByTag("remind"));
        SpeechRecognizer r = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Bundle b = new Bundle();
        ArrayList<String> words = new ArrayList<>();
        words.add("羊排");
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, words);
        ((ShadowSpeechRecognizer) org.robolectric.shadow.api.Shadow.extract(r)).triggerOnResults(b);
        Host.idle();
        // The phrase fills the box but no search runs, so the results stay empty.
        assertEquals("羊排", box(s).getText().toString());
        assertTrue(results(s).getData().isEmpty());
    }
}
