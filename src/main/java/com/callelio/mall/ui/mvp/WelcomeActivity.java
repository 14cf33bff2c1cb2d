/*
 * Serves as the launch screen. It sets a transparent status bar with dark icons, then asks
 * OneKeyLoginManager for phone info and, in the callback, opens PermissionActivity on a new
 * install or MainActivity otherwise, finishing itself. A launcher MAIN intent that lands on an
 * instance which is not its task's root simply finishes.
 */
package com.callelio.mall.ui.mvp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.callelio.mall.utils.StatusBarUtil;
import com.callelio.mall.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.darkMode(this);
        // Only a launcher MAIN intent on a non-root instance finishes at once; any other intent
        // here routes as a normal launch does.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
            } else {
                // Routing happens only inside the callback, whatever code comes back; the code and
                // result are only logged.
                OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> {
                    Utils.logE(code + ":" + result);
                    if (Utils.isNewInstall()) {
                        toTargetPage(PermissionActivity.class);
                    } else {
                        toTargetPage(MainActivity.class);
                    }
                });
            }
        } else {
            OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> {
                Utils.logE(code + ":" + result);
                if (Utils.isNewInstall()) {
                    toTargetPage(PermissionActivity.class);
                } else {
                    toTargetPage(MainActivity.class);
                }
            });
        }
    }

    /**
     * Formats today and parses it back to get a day-only date. It passes dynamicIcon the inverse
     * of whether today falls in the window, and passes true on any parse error.
     */
    private void dynamicDeskIcon() {
        try {
            SimpleDateFormat st = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String mDate = st.format(new Date(System.currentTimeMillis()));
            Utils.dynamicIcon(getBaseContext(), !Utils.isEffectiveDate(st.parse(mDate),
                    st.parse("2021-02-04"), st.parse("2021-02-26")));
        } catch (Exception e) {
            Utils.dynamicIcon(getBaseContext(), true);
        }
    }

    /**
     * Finishing keeps this screen out of the back stack.
     */
    private void toTargetPage(Class<?> targetClass) {
        startActivity(new Intent(this, targetClass));
        finish();
    }
}
