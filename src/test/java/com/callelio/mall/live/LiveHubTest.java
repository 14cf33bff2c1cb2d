/*
 * Robolectric tests cover the live hub: what it lists, its scroll effect on the header, paging of
 * replays, taps into the room or the replay player, and booking a preview. Each test installs the
 * server and logs in by itself, because one test seeds extra replays through LiveFix.installWith
 * before logging in. hub() returns only once the replay title is shown. The booking test opens a
 * second hub, so its assertions read what the server kept.
 */
package com.callelio.mall.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.ui.adapter.LiveAdapter;
import com.callelio.mall.ui.mvp.live.LiveActivity;
import com.callelio.mall.ui.mvp.live.LivePreviewActivity;
import com.callelio.mall.ui.mvp.live.LiveSearchActivity;
import com.callelio.mall.ui.service.LoginService;
import com.google.gson.JsonObject;
import com.tencent.liteav.liveroom.ui.audience.TCAudienceReplayActivity;
import com.tencent.liteav.liveroom.ui.audience.TCAudienceSwipeActivity;
import com.tencent.liteav.liveroom.user.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The live hub, its replays, watching, booking a preview, the preview list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LiveHubTest {
    /**
     * Waits for a replay title, which sits below the live and preview rows, so the hub has been
     * fully bound when the caller gets it.
     */
    private LiveActivity hub() {
        LiveActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class));
        LiveFix.await(() -> LiveFix.text(a, "猪肉分割讲解") != null);
        return a;
    }

    @Test
    public void hubShowsLiveNowPreviewAndReplaysAndOpensSearchAndPreviewList() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        LiveActivity a = hub();
        for (String t : new String[]{"牛羊肉源头直供", "年货水产专场", a.getString(R.string.live_preview), a.getString(R.string.live_replay)})
            assertNotNull(t, LiveFix.text(a, t));
        // LiveFix.click climbs to the clickable row if needed. Search is checked only by the class
        // of the intent it starts, not by launching it.
        LiveFix.click(a.findViewById(R.id.search));
        assertEquals(LiveSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.more).performClick();
        // Host.next yields the activity that the "more" press started, so the preview list can be
        // inspected as a live screen.
        Activity list = Host.next(a);
        assertTrue(list instanceof LivePreviewActivity);
        LiveFix.await(() -> LiveFix.text(list, "年货水产专场") != null);
        // The replay title must be missing here: the list shows previews only.
        assertNull(LiveFix.text(list, "猪肉分割讲解"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrollingTheHubShrinksTheBackgroundByTheDistanceAndFadesInTheBar() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        LiveActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class));
        LiveFix.await(() -> LiveFix.text(a, "牛羊肉源头直供") != null);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.scrollBy(0, 100);
        Host.idle();
        // Read after scrolling down by 100. The full height is read only after scrolling back to
        // the top, so the expected value is full minus 100, for example 400 − 100 = 300.
        int scrolled = a.findViewById(R.id.bg).getLayoutParams().height;
        float alpha = a.findViewById(R.id.toolbar).getAlpha();
        list.scrollBy(0, -100);
        Host.idle();
        int full = a.findViewById(R.id.bg).getLayoutParams().height;
        assertEquals(full - 100, scrolled);
        // The bar's alpha is expected to be the distance over the full height, for example 100 /
        // 400 = 0.25. Back at the top it must be exactly 1.
        assertEquals(100f / full, alpha, 0.001f);
        assertEquals(1f, a.findViewById(R.id.toolbar).getAlpha(), 0f);
    }

    @Test
    public void loadMoreAppendsTheSecondReplayPageAndEndsAndAReplayWithoutVideoOnlyTells() {
        // Adds eleven copies of the live at index 2, with ids 70 to 80 and titles 回放0 to 回放10.
        // Only the copy with i == 10 loses its playbackUrl, which gives exactly one replay that
        // has nothing to play.
        LiveFix.installWith(d -> {
            for (int i = 0; i < 11; i++) {
                JsonObject l = LiveFix.live(d, 2).deepCopy();
                l.addProperty("id", String.valueOf(70 + i));
                l.addProperty("title", "回放" + i);
                if (i == 10) l.remove("playbackUrl");
                d.getAsJsonArray("lives").add(l);
            }
        });
        LiveFix.login(LiveFix.USER);
        LiveActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        LiveAdapter adapter = (LiveAdapter) rv.getAdapter();
        // search row, live now, previews, replay header, then replays
        LiveFix.await(() -> adapter.getData().size() >= 14);
        // Scrolling to the last item triggers loading the next page, and the total is expected to
        // reach exactly 16.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        LiveFix.await(() -> adapter.getData().size() == 16);
        assertNotNull(LiveFix.text(a, "回放10"));
        // A second scroll to the end must not fetch again. The size staying at 16 shows that
        // paging has ended.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        Host.idle();
        assertEquals(16, adapter.getData().size());
        // The replay without a URL only toasts the history hint and starts no activity.
        LiveFix.tap(a, "回放10");
        assertTrue(LiveFix.toasted(a.getString(R.string.see_history_hint)));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void tapsOnLiveAndReplayOpenTheRoomAndThePlayer() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        LiveActivity a = hub();
        // Tapping the live passes its id "51" and the anchor as a serialized UserModel under
        // "data".
        LiveFix.tap(a, "牛羊肉源头直供");
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(TCAudienceSwipeActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("51", room.getStringExtra("id"));
        assertEquals("冻品老张", ((UserModel) room.getSerializableExtra("data")).userName);
        LiveFix.tap(a, "猪肉分割讲解");
        // Tapping the replay opens the replay activity with play_url taken from the seeded
        // playbackUrl. That screen also shows the title and the viewer count.
        Activity replay = Host.next(a);
        assertTrue(replay instanceof TCAudienceReplayActivity);
        assertEquals("https://video.mall.example/live53.mp4", replay.getIntent().getStringExtra("play_url"));
        assertNotNull(LiveFix.text(replay, "猪肉分割讲解"));
        assertNotNull(LiveFix.text(replay, "560人观看"));
    }

    @Test
    public void bookingAPreviewFlipsTheButtonAndIsKeptOnTheServer() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        LiveActivity a = hub();
        // Both labels come from resources, so the button is found by whichever label it currently
        // shows.
        String book = a.getString(R.string.live_appoint), booked = a.getString(R.string.live_appointed);
        LiveFix.tap(a, book);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("confirm");
        ((EditText) dialog.requireDialog().findViewById(R.id.phone)).setText("13800138000");
        // The booking dialog carries a phone field, which is filled in before "sure" is pressed.
        dialog.requireDialog().findViewById(R.id.sure).performClick();
        LiveFix.await(() -> LiveFix.text(a, booked) != null);

        // A new hub reloads from the server. The booked label shows the booking was kept, and
        // confirming on it again cancels the booking, so the label turns back.
        LiveActivity again = hub();
        assertNotNull(LiveFix.text(again, booked));
        LiveFix.tap(again, booked);
        dialog = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("confirm");
        dialog.requireDialog().findViewById(R.id.sure).performClick();
        LiveFix.await(() -> LiveFix.text(again, book) != null);
        // No toast was shown at all during booking or cancelling.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
