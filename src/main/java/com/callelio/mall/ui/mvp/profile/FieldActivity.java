/*
 * Lets the user change their nickname. The stored nickname is loaded into an edit field, and a
 * clear button is shown only while the field holds text. The action-bar submit button sends the
 * nickname to the server. Only after the request succeeds does the activity store the nickname
 * locally and finish with RESULT_OK. The views are filled by FieldActivity_ViewBinding, which also
 * routes clear-button clicks to clear().
 */
package com.callelio.mall.ui.mvp.profile;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.google.gson.Gson;

public class FieldActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    @BindView(R.id.textField)
    AppCompatEditText textField;
    @BindView(R.id.clear)
    View clear;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_field;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.mine_nickname_set);

        // 操作
        final AppCompatTextView view = (AppCompatTextView) getCustomActionBar().findViewById(R.id.menu);
        view.setVisibility(View.VISIBLE);
        view.setText(R.string.submit);
        view.setOnClickListener(this);

        final String text = PreferenceUtil.getInstance().getNickname();
        textField.setText(text);
        if (!TextUtils.isEmpty(text)) {
            // Puts the cursor at the end of the text, but never past position 32; a 40-character
            // nickname leaves the cursor at 32.
            textField.setSelection(Math.min(text.length(), 32));
        }
        // Registered after setText, so filling in the initial nickname does not call
        // onTextChanged, and the clear button keeps its layout visibility until the first edit.
        textField.addTextChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.clear)
    protected void clear() {
        // Emptying the field calls onTextChanged, which hides the clear button.
        textField.setText(null);
    }

    @Override
    public void onClick(View view) {
        final String nickname = textField.getText().toString();
        // When Utils.isEmpty reports the nickname as empty (it is given the hint text), no request
        // is sent.
        if (Utils.isEmpty(nickname, getString(R.string.mine_nickname_hint))) {
            return;
        }
        // The body is an Info object with a null first argument and the nickname, serialized to
        // JSON by Gson.
        requestApi(Api.updateUserInfo(new Gson().toJson(new UniversalRequestBody.Info(null, nickname))),
                new UIApiCallBack<HttpResponse<String>>(this) {
                    @Override
                    public void onSuccess(HttpResponse<String> o) {
                        Utils.showToast(R.string.save_success);
                        // Runs only in onSuccess, so a failed request leaves the stored nickname
                        // unchanged; RESULT_OK tells the caller the value changed.
                        PreferenceUtil.getInstance().setNickname(nickname);

                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the clear button exactly while the field is non-empty; a null or empty sequence
        // hides it.
        clear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
