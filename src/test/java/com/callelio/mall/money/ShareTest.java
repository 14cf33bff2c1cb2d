package com.callelio.mall.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** Sharing a product to a WeChat friend as a mini-program page, from the product's share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String NO_WECHAT = "未安装微信客户端，无法执行分享操作。";

    @Before
    public void setUp() throws Exception {
        Host.install();
        Money.login();
        // a new process has no share helper yet
        Field f = ShareUtil.class.getDeclaredField("uniqueInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The WeChat SDK refused the request (WeChat is not installed here), i.e. the app handed it over. */
    private static boolean handedOver() {
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.equals("sendReq failed for wechat app signature check failed"));
    }

    @Test
    public void shareToWeChatDownloadsTheThumbnailAndHandsTheMiniProgramPageToWeChat() {
        ProductActivity p = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("data", new Sku("1001", "11")).putExtra("pre_class", "分类"));
        Host.await(() -> "冷冻猪肋排 10kg/箱".equals(Host.text(p, R.id.tv2)));
        Money.click(p, R.id.share);
        Fragment sheet = p.getSupportFragmentManager().findFragmentByTag("share");
        assertEquals("冷冻猪肋排 10kg/箱", ((TextView) sheet.getView().findViewById(R.id.tv)).getText().toString());
        sheet.getView().findViewById(R.id.wechat).performClick();
        Host.idle();
        assertNull(p.getSupportFragmentManager().findFragmentByTag("share"));
        assertEquals(NO_WECHAT, Host.toast());
        // the thumbnail comes from the server's image; a failed download would toast its error instead
        Host.await(() -> handedOver() || !NO_WECHAT.equals(Host.toast()));
        Host.idle();
        assertEquals(NO_WECHAT, Host.toast());
        assertTrue(handedOver());
    }
}
