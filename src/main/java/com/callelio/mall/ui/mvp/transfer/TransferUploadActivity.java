/*
 * Lets the user report an offline transfer. The user picks pay type 6 or 7, ties the report either
 * to a row of available transfer orders or to a typed recharge number, attaches up to nine
 * JPEG/PNG images, and submits. The presenter feeds the upload token and the order rows in through
 * setToken and availableTransferOrder. After a confirm dialog, each image is compressed in the
 * background and put to OSS with the token's STS credentials. Once every put succeeds, the object
 * URLs go to the presenter's uploadTransferInfo, and its success callback closes or redirects the
 * screen. The fields payType, orderType and clazzId are shared state that the selection handlers
 * keep in step.
 */
package com.callelio.mall.ui.mvp.transfer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.http.entity.AvailableTransfer;
import com.callelio.mall.http.entity.UploadImgToken;
import com.callelio.mall.ui.adapter.AlbumAdapter;
import com.callelio.mall.ui.adapter.AvailableTransferAdapter;
import com.callelio.mall.ui.callback.OnConfirmCallback;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.ui.callback.OnSuccessCallback;
import com.callelio.mall.ui.entity.TransferEntity;
import com.callelio.mall.ui.mvp.CustomerServiceActivity;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.order.OrderActivity;
import com.callelio.mall.ui.view.CheckableLinearLayout;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.ui.view.DialogConfirm;
import com.callelio.mall.utils.BitmapUtil;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.unicorn.UnicornUtil;
import com.google.android.material.snackbar.Snackbar;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TransferUploadActivity extends BaseMvpActivity<TransferUploadPresenter> implements TransferUploadContract.View
        , OnOperateCallback, BaseQuickAdapter.OnItemClickListener, View.OnFocusChangeListener {

    @BindView(R.id.amount)
    AppCompatEditText amount;
    @BindView(R.id.publicType)
    CheckableTextView publicType;
    @BindView(R.id.privateType)
    CheckableTextView privateType;
    /**
     * Pay type sent with the upload; typePublic sets 6 and typePrivate sets 7.
     */
    private int payType = 6;
    @BindView(R.id.rechargeView)
    CheckableLinearLayout rechargeView;
    @BindView(R.id.rechargeNo)
    AppCompatEditText rechargeNo;
    @BindView(R.id.transferView)
    RecyclerView transferView;
    @BindView(R.id.photoView)
    RecyclerView photoView;


    private AvailableTransferAdapter transferAdapter;
    /**
     * 2 means the typed recharge number is the target and 1 means a row of transferView;
     * onItemClick and onRechargeViewFocus switch it.
     */
    private int orderType = 2;
    /**
     * Target id sent to the presenter: the clicked row's clazzId, or the text of rechargeNo if
     * rechargeView is checked at submit time.
     */
    private String clazzId;
    private AlbumAdapter photoAdapter;
    private static final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set only through setToken; submit returns silently while it is null, and upload asks the
     * presenter for a new one.
     */
    private UploadImgToken token;
    /**
     * Optional prefill from the "data" extra: order type 2 fills the recharge fields at once, and
     * order type 1 selects the matching row when availableTransferOrder arrives.
     */
    private TransferEntity entity;


    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_upload;
    }

    @Override
    protected TransferUploadPresenter createPresenter() {
        return new TransferUploadPresenter();
    }

    /**
     * From the "boolean" extra; when true, the back button and success lead to MainActivity plus a
     * home-page broadcast instead of just finishing.
     */
    private boolean extra;

    @Override
    protected void initView() {
        setBarTitle(R.string.transfer_upload);
        // Lifts StrictMode checks on the main thread, so the URL connection opened in upload's
        // onPostExecute does not throw there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        entity = (TransferEntity) getIntent()
                .getSerializableExtra("data");
        extra = getIntent().getBooleanExtra("boolean", false);

        // Prefill for a recharge entry; initPayType below relies on entity being non-null, which
        // this check ensures.
        if (entity != null && entity.getOrderType() == 2) {
            rechargeView.setChecked(true);
            clazzId = entity.getOrderId();
            payType = entity.getTransferType();
            orderType = 2;
            amount.setText(entity.getAmount());
            rechargeNo.setText(entity.getOrderNum());
            initPayType();
        }
        getCustomActionBar().findViewById(R.id.back).setOnClickListener(v -> {
            if (extra) {
                // Builds a two-screen back stack, with OrderActivity at position 1 shown over
                // MainActivity.
                startActivities(new Intent[]{new Intent(TransferUploadActivity.this, MainActivity.class),
                        new Intent(TransferUploadActivity.this, OrderActivity.class).putExtra("position", 1)});
                LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.home_page")
                        .putExtra("data", 4));
            } else {
                finish();
            }

        });
        transferAdapter = new AvailableTransferAdapter(new ArrayList<>());
        transferAdapter.setOnItemClickListener(this);
        transferView.setAdapter(transferAdapter);
        // Recharge mode is the default until a row is clicked.
        rechargeView.setChecked(true);

        // Any focus change on the recharge field returns to recharge mode and unchecks the
        // selected row.
        rechargeNo.setOnFocusChangeListener(this);

        photoAdapter = new AlbumAdapter(new ArrayList<>());
        photoAdapter.setOnOperateCallback(this);
        photoView.setAdapter(photoAdapter);
        initPhotoFootView();
        getPresenter().start();
    }

    /**
     * Needs entity non-null; transfer type 6 selects the 6 button and every other value selects 7,
     * so payType ends up 6 or 7.
     */
    private void initPayType() {
        if (entity.getTransferType() == 6) {
            typePublic();
        } else {
            typePrivate();
        }
    }

    /**
     * The footer is the only way to open the album. With 8 photos it stays, and with 9 it is
     * removed. The footer-count check stops repeated calls from adding a second footer.
     */
    private void initPhotoFootView() {
        if (getPhotoViewSize() < 9) {
            if (photoAdapter.getFooterLayoutCount() == 0) {
                View view = getLayoutInflater().inflate(R.layout.bottom_album_hint, (ViewGroup) photoView.getParent(), false);
                view.setOnClickListener((v) -> openAlbum());
                photoAdapter.addFooterView(view);
            }
        } else {
            photoAdapter.removeAllFooterView();
        }
    }

    private void openAlbum() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1; the answer comes back in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        } else {
            useMatisse();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result, as on a cancelled request, shows nothing.
        if (grantResults.length == 0) {
            return;
        }
        // Only one permission is requested, so only the first result is checked.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Picks between two messages: the flag is true after a plain denial and false when the
            // system will no longer show the prompt.
            boolean shouldShowRequestPermissionRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            new AlertDialog.Builder(this)
                    .setMessage(shouldShowRequestPermissionRationale ? R.string.permission_storage_use_hint :
                            R.string.permission_storage_hint)
                    .setNegativeButton(R.string.ignore, null)
                    .setPositiveButton(R.string.permission_setting, (dialog, which) -> {
                        // Opens this app's system details page so the permission can be granted by
                        // hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }).setCancelable(false).show();
        } else {
            useMatisse();
        }
    }

    private void useMatisse() {
        Matisse.from(TransferUploadActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(9 - getPhotoViewSize())
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.5f)
                .imageEngine(new GlideEngine())
                .showPreview(false)
                .forResult(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Picked paths are appended, then the footer is rechecked because the count may now be
            // nine.
            List<String> str = Matisse.obtainPathResult(data);
            photoAdapter.addData(str);
            initPhotoFootView();
        }
    }

    /**
     * Also called by initPayType; the two buttons are updated together so exactly one shows
     * checked.
     */
    @OnClick(R.id.publicType)
    void typePublic() {
        payType = 6;
        publicType.setChecked(true);
        privateType.setChecked(false);
    }

    @OnClick(R.id.privateType)
    void typePrivate() {
        payType = 7;
        publicType.setChecked(false);
        privateType.setChecked(true);
    }

    /**
     * Checks run in order: the amount is non-empty, at least one photo is listed, and the token is
     * loaded. Only the first two show a toast.
     */
    @OnClick(R.id.submit)
    void submit() {
        if (TextUtils.isEmpty(Objects.requireNonNull(amount.getText()).toString())) {
            Utils.showToast(R.string.transfer_amount_hint);
            return;
        }
        if (rechargeView.isChecked()) {
            // In recharge mode the typed number replaces any clazzId, even when it is empty; this
            // happens before the photo check.
            clazzId = Objects.requireNonNull(rechargeNo.getText()).toString();
        }
        if (getPhotoViewSize() == 0) {
            Utils.showToast(R.string.transfer_certificate_img_none);
            return;
        }
        if (token == null) {
            return;
        }

        // Button index 0, the consult label, opens customer service once user info is set; any
        // other result starts the upload.
        getSupportFragmentManager().beginTransaction().add(DialogConfirm.newInstance(null,
                getString(R.string.transfer_upload_hint), 0, getString(R.string.consult_hint)
                , getString(R.string.sure))
                .setOnConfirmCallback(new OnConfirmCallback() {

                    @Override
                    public void onResult(int... position) {
                        // An empty result array counts as confirm and leads to upload.
                        if (position.length > 0 && position[0] == 0) {
                            UnicornUtil.getInstance().setUserInfo(new OnSuccessCallback() {
                                @Override
                                public void onSuccess() {
                                    startActivity(new Intent(TransferUploadActivity.this,
                                            CustomerServiceActivity.class)
                                            .putExtra("text", getString(R.string.transfer_upload)));
                                }
                            });
                        } else {
                            upload();
                        }
                    }
                }), "confirm").commitAllowingStateLoss();
    }

    private void upload() {
        // A null token shows a failure toast and refetches the token; the user must submit again.
        if (token == null) {
            Utils.showToast(R.string.upload_failed);
            getPresenter().getUploadToken();
            return;
        }
        // Captured before any task runs; the presenter is called when the success count reaches
        // it, for example on the third onSuccess with 3 photos.
        int size = getPhotoViewSize();
        // Shared by all put callbacks and guarded by the synchronized block below. URLs are added
        // in completion order, not list order.
        ArrayList<String> urls = new ArrayList<>();
        // Each round counts its own successes, so callbacks of an earlier round never reach it.
        final int[] uploadSuccessCount = {0};
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(token.getAccessKeyId(),
                        token.getAccessKeySecret(), token.getSecurityToken());
        // A new client is built for each round, so a token refreshed after a failure is used on
        // the next submit.
        OSS oss = new OSSClient(this,"https://oss-cn-zhangjiakou.aliyuncs.com", credentialProvider, conf);

        // The dialog can't be cancelled and starts at photo 1, 0%; only success of every put or
        // any failure dismisses it.
        AlertDialog dialog_upload = new AlertDialog.Builder(TransferUploadActivity.this)
                .setMessage(String.format(getString(R.string.transfer_upload_file_hint), 1, "0%"))
                .setNegativeButton(null, null)
                .setPositiveButton(null, null)
                .setCancelable(false).show();
        for (String path : photoAdapter.getData()) {
            // One task per photo: compression runs on a background thread, and the put is started
            // from onPostExecute on the main thread.
            AsyncTask<Void, Void, byte[]> task = new AsyncTask<Void, Void, byte[]>() {
                @Override
                protected byte[] doInBackground(Void... voids) {
                    return BitmapUtil.compressImage(path);
                }

                @Override
                protected void onPostExecute(byte[] bytes) {
                    File f = new File(path.trim());
                    String filename = f.getName();
                    // Splits the file name at its last dot into base name and extension.
                    filename = filename.substring(0, filename.lastIndexOf("."))
                            + "." + filename.substring(filename.lastIndexOf(".") + 1);
                    // Object key: folder dsf/, then the MD5 of the base name plus 6 random
                    // characters, then the extension. For IMG_1.jpg that gives dsf/ + MD5 of IMG_1
                    // + random + .jpg, so uploading one file twice gives two keys.
                    String finalName = "dsf/" + Utils.MD5(filename.substring(0, filename.lastIndexOf("."))
                            + Utils.getRandomStr(6)) + "." + filename.substring(filename.lastIndexOf(".") + 1);
                    Utils.logD(finalName);
                    PutObjectRequest put = new PutObjectRequest("example-bucket",
                            finalName,
                            bytes);
                    ObjectMetadata metadata;
                    // The content length comes from a URL connection on the path. If that throws,
                    // for example because the path is not a URL, empty metadata is used instead.
                    try {
                        metadata = new ObjectMetadata();
                        URL url = new URL(path);
                        int contentLength = url.openConnection().getContentLength();
                        metadata.setContentLength(contentLength);
                    } catch (Exception e) {
                        metadata = new ObjectMetadata();
                    }

                    put.setMetadata(metadata);
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request,
                                               long currentSize,
                                               long totalSize) {
                            // Progress arrives off the UI thread, so the message is posted. It
                            // shows the photo after those already done: with 1 done and 512 of
                            // 1024 bytes sent, it reads photo 2 at 50.00%. Puts overlap, so it
                            // reflects whichever put reported last.
                            runOnUiThread(() -> {
                            try {
                                dialog_upload.setMessage(String.format(getString(R.string.transfer_upload_file_hint), uploadSuccessCount[0] + 1
                                        , String.format("%.2f", ((currentSize * 1d) / (totalSize * 1d)) * 100) + "%"));
                            } catch (Exception e) {

                            }
                            });
                        }
                    });

                    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            Utils.logD("https://example-bucket.oss.example/" + finalName);

                            // Success callbacks of parallel puts may overlap, so the add and the
                            // count are done under one lock on urls.
                            synchronized (urls) {
                            urls.add("https://example-bucket.oss.example/" + finalName);
                            uploadSuccessCount[0]++;
                            // The equality test passes exactly once per round, so
                            // uploadTransferInfo is sent once; the amount is read at that moment.
                            if (uploadSuccessCount[0] == size) {
                                dialog_upload.dismiss();
                                getPresenter().uploadTransferInfo(clazzId, payType, orderType, urls, amount.getText().toString());
                            }
                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request,
                                              ClientException clientException,
                                              ServiceException serviceException) {
                            // Any failure closes the dialog and shows a toast. The other puts keep
                            // running, but the count can no longer reach size, so the presenter is
                            // not called this round.
                            dialog_upload.dismiss();
                            runOnUiThread(() -> Utils.showToast(R.string.upload_failed));
                            if (clientException != null) {
                                clientException.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                Utils.logE("ErrorCode" + serviceException.getErrorCode());
                                Utils.logE("RequestId" + serviceException.getRequestId());
                                Utils.logE("HostId" + serviceException.getHostId());
                                Utils.logE("RawMessage" + serviceException.getRawMessage());
                                // Only service errors refetch the token, ready for the next
                                // submit; client errors are only printed.
                                getPresenter().getUploadToken();
                            }
                        }
                    });
                }
            };
            // execute() runs tasks one after another on AsyncTask's shared serial executor, so
            // compression is sequential while the puts themselves overlap.
            task.execute();
        }
    }

    private int getPhotoViewSize() {
        return photoAdapter.getData().size();
    }

    /**
     * Remove callback from AlbumAdapter; positions outside the list are ignored. Going below nine
     * brings the add footer back.
     */
    @Override
    public void onClick(int position) {
        List<String> data = photoAdapter.getData();
        if (position >= 0 && position <= (getPhotoViewSize() - 1)) {
            data.remove(position);
            photoAdapter.notifyItemRemoved(position);
            initPhotoFootView();
        }
    }

    @Override
    public void error(String message) {
        Utils.showToast(message);
    }

    @Override
    public void setToken(UploadImgToken token) {
        this.token = token;
    }

    @Override
    public void getTokenError() {
        // The snackbar stays until Retry asks the presenter for a token again.
        Snackbar.make(amount, R.string.snack_bar_token, Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry, v -> getPresenter().getUploadToken()).show();
    }

    /**
     * Replaces the rows. For an entry of order type 1, it selects the first row whose clazzId
     * matches the entry's orderId, as if that row were clicked.
     */
    @Override
    public void availableTransferOrder(ArrayList<AvailableTransfer> list) {
        transferAdapter.setNewData(list);
        if (entity == null || entity.getOrderType() != 1) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            AvailableTransfer item = list.get(i);
            if (TextUtils.equals(item.getClazzId(), entity.getOrderId())) {
                initPayType();
                // onItemClick ignores its view argument, so passing rechargeView here is harmless.
                onItemClick(transferAdapter, rechargeView, i);
                break;
            }
        }
    }

    @Override
    public void success() {
        Utils.showToast(R.string.transfer_upload_success);
        if (extra) {
            startActivity(new Intent(this, MainActivity.class));
            LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.home_page")
                    .putExtra("data", 4));
        } else {
            // The caller gets RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof AvailableTransferAdapter) {
            List<AvailableTransfer> data = transferAdapter.getData();
            AvailableTransfer transfer = data.get(position);
            // Rows with order status 2 can't be selected.
            if (transfer.getOrderStatus() == 2) {
                return;
            }
            // Clearing focus fires onFocusChange, which sets recharge mode and orderType 2. The
            // lines after it must run later to override that with the clicked row.
            rechargeNo.clearFocus();
            rechargeView.setChecked(false);
            // Unchecks every row first, so at most one row is ever checked.
            for (AvailableTransfer item : data) {
                item.setChecked(false);
            }
            transfer.setChecked(true);
            amount.setText(transfer.getPayMoney());
            orderType = 1;
            clazzId = transfer.getClazzId();
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.rechargeTitle)
    void onClick() {
        onRechargeViewFocus();
    }

    /**
     * Returns to recharge mode. Only the first checked row is cleared, which is enough because
     * onItemClick keeps at most one checked.
     */
    private void onRechargeViewFocus() {
        rechargeView.setChecked(true);
        orderType = 2;
        List<AvailableTransfer> data = transferAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            AvailableTransfer transfer = data.get(i);
            if (transfer.isChecked()) {
                transfer.setChecked(false);
                transferAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        onRechargeViewFocus();
    }

    private static class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        WeakReference<String> path;

        private MyAsyncTask(String path) {
            this.path = new WeakReference<>(path);
        }

        @Override
        protected Void doInBackground(Void... strings) {
            return null;
        }
    }
}
