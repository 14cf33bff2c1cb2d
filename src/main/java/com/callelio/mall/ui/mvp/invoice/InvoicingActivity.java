/*
 * Collects invoice details for the InvoiceResult passed in the intent and submits them to the
 * server. initView reads that entity, shows its amount and fetches saved invoice info, which the
 * user can copy into the form through a Snackbar action. The two type views work as a radio pair:
 * they set invoiceType and show or hide the extra block. submit() checks the fields the chosen
 * type requires, sends one JSON request and closes with RESULT_OK on success. Without an entity,
 * submit() does nothing.
 */
package com.callelio.mall.ui.mvp.invoice;

import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.InvoiceInfo;
import com.callelio.mall.http.entity.InvoiceResult;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.Objects;

public class InvoicingActivity extends BaseActivity {

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.amount)
    AppCompatTextView amount;

    @BindView(R.id.normalType)
    CheckableTextView normalType; //普通

    /**
     * Selecting the normal type unchecks the special one and hides specialTypeNeed. invoiceType 1
     * is what submit() validates as a normal invoice.
     */
    @OnClick(R.id.normalType)
    void typeNormal() {
        invoiceType = 1;
        normalType.setChecked(true);
        specialType.setChecked(false);
        specialTypeNeed.setVisibility(View.GONE);
    }

    @BindView(R.id.specialType)
    CheckableTextView specialType; //增值

    /**
     * Mirror of typeNormal. invoiceType 2 makes submit() require the tax id, receiver and company
     * fields.
     */
    @OnClick(R.id.specialType)
    void typeSpecial() {
        invoiceType = 2;
        normalType.setChecked(false);
        specialType.setChecked(true);
        specialTypeNeed.setVisibility(View.VISIBLE);
    }

    @BindView(R.id.title)
    AppCompatEditText title;

    @BindView(R.id.tax)
    AppCompatEditText tax; //编号

    @BindView(R.id.addressTitle)
    AppCompatTextView addressTitle;

    @BindView(R.id.address)
    AppCompatEditText address; //收货地址

    @BindView(R.id.name)
    AppCompatEditText name; //收货人

    @BindView(R.id.phone)
    AppCompatEditText phone; //收货电话

    @BindView(R.id.specialTypeNeed)
    View specialTypeNeed; //以下需填写项目

    @BindView(R.id.email)
    AppCompatEditText email;

    @BindView(R.id.registerAddress)
    AppCompatEditText registerAddress; //公司注册地址

    @BindView(R.id.registerAddressPhone)
    AppCompatEditText registerAddressPhone; //公司注册电话

    @BindView(R.id.bank)
    AppCompatEditText bank; //银行

    @BindView(R.id.bankAccount)
    AppCompatEditText bankAccount; //银行账户

    @OnClick(R.id.submit)
    void submit() {

        // entity is null when the intent carried no data extra, and in that case tapping submit
        // has no effect.
        if (entity == null) return;

        // requireNonNull throws if an edit text returns a null Editable. All ten fields are read
        // up front, even though each type checks only some of them.
        String invoiceTitle = Objects.requireNonNull(title.getText()).toString();
        String taxId = Objects.requireNonNull(tax.getText()).toString();
        String addr = Objects.requireNonNull(address.getText()).toString();
        String addrUser = Objects.requireNonNull(name.getText()).toString();
        String addrPhone = Objects.requireNonNull(phone.getText()).toString();
        String e_mail = Objects.requireNonNull(email.getText()).toString();
        String registerAddress = Objects.requireNonNull(this.registerAddress.getText()).toString();
        String registerAddressPhone = Objects.requireNonNull(this.registerAddressPhone.getText()).toString();
        String bank = Objects.requireNonNull(this.bank.getText()).toString();
        String bankAccount = Objects.requireNonNull(this.bankAccount.getText()).toString();

        // Each check passes that field's hint string to Utils.isEmpty and returns at the first
        // field reported empty, so later fields are not checked on that tap.
        if (Utils.isEmpty(invoiceTitle, getString(R.string.invoice_header_hint))) return;

        // A normal invoice needs a title and a valid email; its tax id, address and bank fields
        // may stay blank. A special invoice needs the title plus the eight fields below, but not
        // the email. Any other invoiceType value goes straight to the request.
        if (invoiceType == 1) {
            if (Utils.isEmpty(e_mail, getString(R.string.invoice_receive_email_hint))) return;
            if (!Utils.isEmail(e_mail, getString(R.string.email_validate_hint))) return;
        } else if (invoiceType == 2) {
            if (Utils.isEmpty(taxId, getString(R.string.invoice_tax_id_hint))) return;
            if (Utils.isEmpty(addr, getString(R.string.invoice_receive_address_hint))) return;
            if (Utils.isEmpty(addrUser, getString(R.string.invoice_receive_name_hint))) return;
            if (Utils.isEmpty(addrPhone, getString(R.string.invoice_receive_phone_hint))) return;
            if (Utils.isEmpty(registerAddress, getString(R.string.invoice_company_register_address_hint)))
                return;
            if (Utils.isEmpty(registerAddressPhone, getString(R.string.invoice_company_register_address_phone_hint)))
                return;
            if (Utils.isEmpty(bank, getString(R.string.invoice_bank_hint))) return;
            if (Utils.isEmpty(bankAccount, getString(R.string.invoice_bank_account_hint)))
                return;
        }

        // The second argument depends on category. For category 1 it is clazzId as text (clazzId
        // 42 becomes "42"); otherwise it is the clazzNo string, which is also sent again as the
        // third argument. All text fields are sent as typed, blanks included.
        requestApi(Api.invoicing(new Gson().toJson(new UniversalRequestBody.Invoice(
                entity.getTransferVoucherId(),
                entity.getCategory() == 1 ? String.valueOf(entity.getClazzId()) : entity.getClazzNo(),
                entity.getClazzNo(), entity.getCategory(), entity.getRealTransferAmount(), invoiceType, invoiceTitle,
                taxId, addr, addrUser, addrPhone, e_mail, registerAddress, registerAddressPhone, bank, bankAccount
        ))), new UIApiCallBack<HttpResponse<String>>(this) {
            // On success a toast is shown, RESULT_OK is reported to the caller and the screen
            // closes. Failure handling is left to UIApiCallBack.
            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                Utils.showToast(R.string.invoicing_success);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Set in initView from the data extra, and null when that extra is missing.
     */
    private InvoiceResult entity;
    private int invoiceType = 1; //发票类型默认普通发票

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoicing;
    }

    @Override
    protected void initView() {

        setBarTitle(R.string.invoice_goto);

        // The label goes through Html.fromHtml, so markup in that string resource is rendered
        // instead of shown literally.
        addressTitle.setText(Html.fromHtml(getString(R.string.invoice_receive_address)));

        // Without the extra, initView returns early: no amount is shown and the saved info is
        // never requested.
        if ((entity = (InvoiceResult) getIntent().getSerializableExtra("data")) == null)
            return;

        // price2 is a format string that takes the real transfer amount.
        amount.setText(String.format(getString(R.string.price2), entity.getRealTransferAmount()));

        getInvoiceInfo();
    }

    private void getInvoiceInfo() {

        // Only onSuccess is overridden, so a failed fetch leaves the form untouched apart from
        // whatever the base callback does.
        requestApi(Api.invoiceInfo(), new ApiCallBack<HttpResponse<InvoiceInfo>>() {
            @Override
            public void onSuccess(HttpResponse<InvoiceInfo> response) {
                super.onSuccess(response);

                final InvoiceInfo data = response.getData();

                // The Snackbar stays until it is dismissed. Tapping its action copies the saved
                // values into the form, overwriting anything already typed.
                Snackbar.make(coordinatorLayout, R.string.snack_bar_invoice, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.bring, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                title.setText(data.getInvoiceTitle());
                                tax.setText(data.getTaxId());
                                address.setText(data.getAddress());
                                name.setText(data.getAddrUser());
                                phone.setText(data.getAddrPhone());
                                email.setText(data.getEmail());
                                bank.setText(data.getBank());
                                bankAccount.setText(data.getBankAccount());
                            }
                        }).show();
            }
        });

    }
}
