/*
 * Opens the article screen, the video screen and the plain video-URL screen with the intent extras
 * each one reads, then checks what they show and play. A receiver registered before every test
 * counts the count-refresh broadcasts. An article or video that loads sends one of them, and an id
 * the server lacks sends none. The video tests cover the play button, tapping the player to pause
 * and resume, the rotate button that switches to landscape and hides the toolbar, and the status
 * bar icon style of the URL player.
 */
package com.callelio.mall.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.ReviewInfo;
import com.callelio.mall.ui.mvp.review.ArticleActivity;
import com.callelio.mall.ui.mvp.review.VideoActivity;
import com.callelio.mall.ui.mvp.review.VideoPlayActivity;
import com.google.gson.Gson;
import com.tencent.liteav.play.SuperPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** A review article, a review video, a video URL. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ReviewTest {
    /**
     * Tallies broadcasts of the count-refresh action. JUnit builds a new test instance for each
     * test method, so every test starts this counter at zero.
     */
    private final AtomicInteger counted = new AtomicInteger();

    @Before
    public void setUp() {
        LiveFix.install();
        LiveFix.login(LiveFix.USER);
        // The receiver is registered after login and before any screen launches, so it catches a
        // broadcast that a screen sends while it loads.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                counted.incrementAndGet();
            }
        }, new IntentFilter("android.intent.action.refresh_review_count"));
    }

    /** The list item the review list hands on. */
    private static Intent open(Class<?> screen, String id, int category, String title) {
        // The list item is built from JSON with Gson, so only id, category and title are supplied
        // by the test. The screens read the item from the "data" extra.
        ReviewInfo info = new Gson().fromJson("{\"id\":\"" + id + "\",\"category\":" + category + ",\"title\":\"" + title + "\"}", ReviewInfo.class);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", info);
    }

    /**
     * Depth-first search that checks root itself first, then each child in order, and returns the
     * first view of the given type, or null if the tree has none. The tests use it to reach the
     * WebView inside the fragment and the VideoView inside the player.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), type);
            if (v != null) return v;
        }
        return null;
    }

    @Test
    public void articleShowsItsBodyAndTimeAndIsCounted() {
        ArticleActivity a = Host.launch(open(ArticleActivity.class, "33", 1, "如何挑选冷冻排骨"));
        assertEquals("如何挑选冷冻排骨", ((TextView) a.findViewById(R.id.tv)).getText().toString());
        // The time comes from the server after launch, so the test waits for it. The title comes
        // straight from the intent, so it is checked at once.
        LiveFix.await(() -> "2026-12-01 10:00:00".equals(((TextView) a.findViewById(R.id.timestamp)).getText().toString()));
        WebView web = find(a.findViewById(R.id.fragment), WebView.class);
        // The body reaches the WebView through loadDataWithBaseURL, so the shadow's record of the
        // last such call holds the HTML.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("好的冷冻排骨颜色鲜红，冰衣均匀。"));
        // Loading the article sends exactly one count broadcast.
        assertEquals(1, counted.get());

        // An id the server does not know produces the missing-content toast and leaves the count
        // at one.
        ArticleActivity gone = Host.launch(open(ArticleActivity.class, "99", 1, "已下架"));
        LiveFix.await(() -> LiveFix.toasted("内容不存在"));
        assertEquals(1, counted.get());
    }

    @Test
    public void anArticleVideoBecomesATappablePosterStyledFromTheHead() {
        ArticleActivity a = Host.launch(open(ArticleActivity.class, "33", 1, "如何挑选冷冻排骨"));
        ((com.callelio.mall.ui.mvp.WebViewFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment))
                .loadData("<html><head><title>排骨</title></head><body><video poster=\"p.jpg\"><source src=\"v.mp4\"></video></body></html>");
        // The fragment rewrites the HTML before loading it. The result keeps the title and gains
        // one style element in the head. The video becomes a play-icon element whose onclick calls
        // videoClick with the poster first and the source second.
        org.jsoup.nodes.Document page = org.jsoup.Jsoup.parse(shadowOf(find(a.findViewById(R.id.fragment), WebView.class)).getLastLoadDataWithBaseURL().data);
        assertEquals("排骨", page.title());
        assertEquals(1, page.head().getElementsByTag("style").size());
        assertEquals("videoClick('p.jpg','v.mp4')", page.select(".play-icon").attr("onclick"));
    }

    @Test
    public void reviewVideoPlaysPausesAndTurnsFullScreen() {
        VideoActivity a = Host.launch(open(VideoActivity.class, "34", 2, "白虾解冻小课堂"));
        // Waits for the text that the server's detail supplies, which also means the single count
        // broadcast has been sent.
        LiveFix.await(() -> "冷水解冻更保鲜".equals(((TextView) a.findViewById(R.id.content)).getText().toString()));
        assertEquals(1, counted.get());
        SuperPlayerView player = a.findViewById(R.id.playView);
        // The player's inner VideoView has been given the detail's video URL, and playback has
        // started without any tap.
        assertEquals("https://video.mall.example/shrimp.mp4", shadowOf(find(player, VideoView.class)).getVideoURIString());
        assertEquals(SuperPlayerView.PLAYSTATE_PLAYING, player.getPlayState());

        // the first tap hides the play button over the playing video, the next pauses, the button plays again
        a.findViewById(R.id.play).performClick();
        Host.idle();
        assertEquals(View.GONE, a.findViewById(R.id.play).getVisibility());
        player.performClick();
        Host.idle();
        assertEquals(SuperPlayerView.PLAYSTATE_PAUSE, player.getPlayState());
        assertEquals(View.VISIBLE, a.findViewById(R.id.play).getVisibility());
        a.findViewById(R.id.play).performClick();
        Host.idle();
        assertEquals(SuperPlayerView.PLAYSTATE_PLAYING, player.getPlayState());

        // The rotate button requests landscape and hides the toolbar. Asking the player for window
        // mode directly then brings the toolbar back without idling the looper, and also shows the
        // progress view.
        a.findViewById(R.id.rotate).performClick();
        Host.idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.toolbar).getVisibility());
        player.requestPlayMode(SuperPlayerView.PLAYMODE_WINDOW);
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void videoUrlPlaysUnderReadableStatusBarIcons() {
        // The screen takes its video from the url extra and starts playing it at once.
        VideoPlayActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("url", "https://video.mall.example/batch/1001.mp4"));
        SuperPlayerView player = a.findViewById(R.id.playView);
        assertEquals("https://video.mall.example/batch/1001.mp4", shadowOf(find(player, VideoView.class)).getVideoURIString());
        assertEquals(SuperPlayerView.PLAYSTATE_PLAYING, player.getPlayState());
        // Masking with the light-status-bar flag gives zero, so the status bar draws light icons
        // over this screen.
        assertEquals(0, a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Runs the same play-then-tap sequence as the video screen, which ends paused with the
        // play button shown.
        a.findViewById(R.id.play).performClick();
        Host.idle();
        player.performClick();
        Host.idle();
        assertEquals(SuperPlayerView.PLAYSTATE_PAUSE, player.getPlayState());
        assertEquals(View.VISIBLE, a.findViewById(R.id.play).getVisibility());
    }
}
