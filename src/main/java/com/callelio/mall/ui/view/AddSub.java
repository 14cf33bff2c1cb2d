/*
 * A quantity stepper: a minus button, a plus button and a number field whose value is kept at or
 * above limit. Every text change, whether typed or set by the buttons, setCount or focus loss,
 * passes through afterTextChanged, which recomputes amount and notifies the listener. Losing focus
 * rewrites the field with the clamped value; the buttons and the Done key clear focus to trigger
 * that.
 */
package com.callelio.mall.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.callelio.mall.R;
import com.callelio.mall.base.App;
import com.callelio.mall.utils.Utils;

import java.util.Objects;

public class AddSub extends LinearLayout implements View.OnClickListener, TextWatcher,
        View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private AppCompatEditText etAmount;
    private OnAmountChangeListener mListener;
    private View view;
    /**
     * limit is the smallest allowed amount, never below 1 through setLimit. remain is only tested
     * for zero, which blocks both buttons, and does not cap amount.
     */
    private int limit = 1;
    private int amount = 1;
    private int remain = 1;

    public AddSub(Context context) {
        this(context, null);
    }

    public AddSub(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.layout_add_sub, this);
        etAmount = findViewById(R.id.et_input);
        etAmount.setOnFocusChangeListener(this);
        etAmount.setOnEditorActionListener(this);
        View add = findViewById(R.id.ic_minus);
        View sub = findViewById(R.id.ic_plus);

        add.setOnClickListener(this);
        sub.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
        setEnable(true);
    }

    public AddSub setEnable(boolean bool) {
        // Only the stepper's own enabled state and the field's focusability change; the buttons
        // keep their listeners.
        view.setEnabled(bool);
        etAmount.setFocusable(bool);
        return this;
    }

    public AddSub setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.mListener = listener;
        return this;
    }

    public AddSub setRemain(int i) {
        this.remain = i;
        return this;
    }

    public AddSub setCount(int i) {
        this.amount = i;
        // The text change that follows resets amount and notifies the listener, so call setLimit
        // first if a new limit should apply. Example: limit 3, setCount(1) shows 3 and amount
        // becomes 3.
        this.etAmount.setText(String.valueOf(Math.max(i, limit)));
        return this;
    }

    public AddSub setLimit(int value) {
        this.limit = Math.max(1, value);
        return this;
    }

    public int getCount() {
        try {
            // Empty, non-numeric or too-large text makes parseInt throw, and limit is returned.
            return Math.max(limit, Integer.parseInt(Objects.requireNonNull(etAmount.getText()).toString()));
        } catch (Exception e) {
            return limit;
        }
    }

    @Override
    public void onClick(View v) {
        if (this.remain == 0) {
            Utils.showToast("库存不足！");
            return;
        }
        switch (v.getId()) {
            case R.id.ic_minus:
                // Minus stops at limit; plus has no upper bound.
                if (amount > limit) {
                    this.amount = this.amount - 1;
                    etAmount.setText(String.valueOf(amount));
                }
                break;
            case R.id.ic_plus:
                this.amount = this.amount + 1;
                etAmount.setText(String.valueOf(amount));
                break;
            default:
                break;
        }
        // Clearing focus lets onFocusChange rewrite the field if it was being edited.
        etAmount.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // The text itself is not corrected here: typing 0 with limit 1 reports 1, while 0
            // stays visible until focus is lost.
            amount = Math.max(limit, Integer.parseInt(s.toString()));
        } catch (Exception e) {
            amount = limit;
        }
        // Keeps the cursor at the end after every change, including programmatic setText calls.
        etAmount.setSelection(TextUtils.isEmpty(s) ? 0 : s.length());
        if (mListener != null) {
            mListener.onAmountChange(AddSub.this, amount);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            try {
                amount = Math.max(limit, Integer.parseInt(Objects.requireNonNull(etAmount.getText()).toString()));
            } catch (Exception e) {
                amount = limit;
            }
            // setText fires afterTextChanged, which already notifies the listener, so on focus
            // loss the listener hears the amount twice.
            etAmount.setText(String.valueOf(amount));
            if (mListener != null) {
                mListener.onAmountChange(AddSub.this, amount);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            etAmount.clearFocus();
            hideKeyboard();
            return true;
        }
        return false;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) App.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etAmount.getWindowToken(), 0);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
