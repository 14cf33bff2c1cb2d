/*
 * Lets a user change a wallet password by entering the old password and the new one twice.
 * initView adds a "forget" menu to the action bar that opens WalletPwdActivity for a result, and a
 * successful result there closes this screen as well. sure() reads the three fields and checks
 * them with beforeVerifyCodeSend. It then salts both passwords with the last four characters of
 * the stored user id, hashes them with Utils.MD5 and posts them. On success it shows a toast and
 * finishes.
 */
package com.callelio.mall.ui.mvp.wallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.google.gson.Gson;

import java.util.Objects;

public class WalletPwdResetActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.oldPwd)
    AppCompatEditText oldPwd;

    @BindView(R.id.pwd)
    AppCompatEditText pwd;

    @BindView(R.id.pwdSure)
    AppCompatEditText pwdSure;

    @Override
    protected void initView() {
        setBarTitle(R.string.wallet_pwd);

        // The menu view is taken from the custom action bar inflated from getCustomActionBarId, so
        // action_bar_default must contain R.id.menu. The activity itself is the listener, so taps
        // go to onClick.
        AppCompatTextView menu = getCustomActionBar().findViewById(R.id.menu);
        menu.setVisibility(View.VISIBLE);
        menu.setText(getString(R.string.forget_wallet_pwd));
        menu.setOnClickListener(this);

        ZhugeUtil.event("我的-钱包-重置密码");
    }

    /**
     * Returns true when submission must stop and false when every check passes. Both the old and
     * the new value must pass Utils.isVerifyCode before the confirmation is compared. On a
     * mismatch only the confirmation field is cleared.
     */
    private boolean beforeVerifyCodeSend(String oldPwd, String pwd, String pwdSure) {
        if (Utils.isVerifyCode(oldPwd) && Utils.isVerifyCode(pwd)) {
            if (!TextUtils.equals(pwd, pwdSure)) {
                Utils.showToast(getString(R.string.pwd_not_match));
                this.pwdSure.setText(null);
                return true;
            }
        } else {
            Utils.showToast(R.string.pwd_wallet_six_num_hint);
            return true;
        }
        return false;
    }

    @OnClick(R.id.sure)
    protected void sure() {
        // requireNonNull throws at once if getText returns null, instead of sending "null" on.
        String oldPwd = Objects.requireNonNull(this.oldPwd.getText()).toString();
        String pwd = Objects.requireNonNull(this.pwd.getText()).toString();
        String pwdSure = Objects.requireNonNull(this.pwdSure.getText()).toString();

        if (beforeVerifyCodeSend(oldPwd, pwd, pwdSure)) return;

        String userId = String.valueOf(PreferenceUtil.getInstance().getUserId());
        // The request is sent only when the id has more than four characters; otherwise the tap
        // does nothing. Example: id 1234567 gives the salt "4567", so the old password is sent as
        // MD5(oldPwd + "4567").
        if (!TextUtils.isEmpty(userId) && userId.length() > 4) {
            userId = userId.substring(userId.length() - 4);
            requestApi(Api.walletPwdReset(new Gson().toJson(new UniversalRequestBody.PwdReset(Utils.MD5(oldPwd + userId), Utils.MD5(pwd + userId)))), new UIApiCallBack<HttpResponse<String>>(this) {
                @Override
                public void onSuccess(HttpResponse<String> entity) {
                    super.onSuccess(entity);
                    Utils.showToast(getString(R.string.pwd_set_success));
                    ZhugeUtil.event("我的钱包-交易密码-重置");
                    finish();
                }
            });
        }
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_pwd_reset;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the launch in onClick, so a completed forgotten-password flow
        // also closes this screen.
        if (requestCode == 1 && resultCode == RESULT_OK) finish();
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(this, WalletPwdActivity.class).putExtra("boolean", true), 1);
        ZhugeUtil.event("我的钱包-交易密码-忘记密码");
    }
}
