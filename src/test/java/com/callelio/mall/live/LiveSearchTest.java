/*
 * Drives the live search screen through one long scenario: it types a keyword, taps search, then
 * checks which of the empty view, the result tabs and the history panel shows. A keyword found in
 * several groups shows three tabs, one found in a single group hides the tabs, and one found
 * nowhere brings back the empty view. The history then lists only the keywords that found
 * something. Tapping a history entry runs that search again, and deleting the history hides the
 * panel.
 */
package com.callelio.mall.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.ui.mvp.live.LiveSearchActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Live search with result tabs and a history of the keywords that found something. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LiveSearchTest {
    private static void search(LiveSearchActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.content)).setText(keyword);
        a.findViewById(R.id.search).performClick();
    }

    @Test
    public void searchShowsGroupsKeepsOnlyFoundKeywordsAndHistorySearchesAgain() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        LiveSearchActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveSearchActivity.class));
        View empty = a.findViewById(R.id.emptyView), history = a.findViewById(R.id.rlHis);
        TabLayout tabs = a.findViewById(R.id.tab);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // This keyword matches in three groups, so the tab row appears; the third tab's list must
        // load before its title can be found.
        search(a, "小王");
        LiveFix.await(() -> LiveFix.text(a, "牛羊肉源头直供") != null);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(3, tabs.getTabCount());
        assertNotNull(LiveFix.text(tabs, "直播预告"));
        tabs.getTabAt(2).select();
        LiveFix.await(() -> LiveFix.text(a, "猪肉分割讲解") != null);

        // A keyword with no results shows the empty view, and the history checks below confirm it
        // is never recorded.
        search(a, "不存在的直播");
        LiveFix.await(() -> empty.getVisibility() == View.VISIBLE);

        search(a, "牛羊");
        // A keyword found in a single group hides the tab row but still lists its result.
        LiveFix.await(() -> tabs.getVisibility() == View.GONE);
        LiveFix.await(() -> LiveFix.text(a, "牛羊肉源头直供") != null);

        // Clearing the box replaces the results with the history panel, which holds exactly the
        // two keywords that found something.
        a.findViewById(R.id.close).performClick();
        assertEquals("", ((EditText) a.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, history.getVisibility());
        assertNotNull(LiveFix.text(history, "小王"));
        assertNotNull(LiveFix.text(history, "牛羊"));
        assertNull(LiveFix.text(history, "不存在的直播"));

        // Tapping a history entry puts it back into the box and searches again, so the three tabs
        // return.
        LiveFix.tap(a, "小王");
        LiveFix.await(() -> tabs.getVisibility() == View.VISIBLE && tabs.getTabCount() == 3);
        assertEquals("小王", ((EditText) a.findViewById(R.id.content)).getText().toString());

        // With the history deleted and the box cleared, the empty view is the only thing left to
        // show.
        a.findViewById(R.id.delete).performClick();
        a.findViewById(R.id.close).performClick();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, history.getVisibility());
    }
}
