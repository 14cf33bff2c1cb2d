/*
 * Lets the user replace the business license and ID card images and type a supervision code. Each
 * item is sent to the presenter's preAuth as a one-element JSON list. The screen starts from the
 * RealNameAuthResult in the "data" extra and fetches an upload token at once. Picking an item
 * records type, checks the camera and storage permissions and opens the Matisse picker. The chosen
 * file is previewed, compressed in the background and put into object storage with the token's
 * temporary credentials, and its resulting URL goes to preAuth. success() enables submit, and
 * successWithFinish returns RESULT_OK to the caller.
 */
package com.callelio.mall.ui.mvp.auth;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.RealNameAuthResult;
import com.callelio.mall.http.entity.UploadImgToken;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.utils.BitmapUtil;
import com.callelio.mall.utils.Utils;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealNameUploadActivity extends BaseMvpActivity<RealNamePresenter>
        implements RealNameContract.View {

    /**
     * The same ids as on the status screen, but the code view here is editable.
     */
    @BindView(R.id.licenseTitle)
    CheckableTextView licenseTitle;
    @BindView(R.id.license)
    AppCompatImageView license;
    @BindView(R.id.cardTitle)
    CheckableTextView cardTitle;
    @BindView(R.id.card)
    AppCompatImageView card;
    @BindView(R.id.codeTitle)
    CheckableTextView codeTitle;
    @BindView(R.id.code)
    AppCompatEditText code;
    @BindView(R.id.submit)
    CheckableTextView submit;

    // 1: ID card, 2: business license, 3: supervision code
    private int type = -1;

    /**
     * Null until setUploadToken runs. upload checks for this and requests a token again instead of
     * proceeding.
     */
    private UploadImgToken token;

    /**
     * Set only by success(). Once true, it keeps submit enabled however short the code text
     * becomes.
     */
    private boolean isUploadImg;

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Submit is enabled after an image upload or when the code has at least 8 characters.
            // For example, 7 characters and no upload gives unchecked, while 8 gives checked.
            submit.setChecked(isUploadImg || (s != null && s.length() >= 8));
        }
    };

    @Override
    protected void initView() {
        // Lifts the main-thread StrictMode limits, so the URL connection opened in upload's
        // onPostExecute on the UI thread is not rejected.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // The title comes from the caller. RealNameActivity passes its upload_again string.
        setBarTitle(getIntent().getStringExtra("text"));
        RealNameAuthResult data = (RealNameAuthResult) getIntent().getSerializableExtra("data");
        if (data != null) init(data);
        // The listener is attached after init, so init's setText does not change submit's state.
        code.addTextChangedListener(watcher);
        // Fetched up front so that a token is normally ready by the time a photo is picked.
        getPresenter().getUploadToken();
    }

    @OnClick(R.id.businessLicense)
    void businessLicense() {
        // onActivityResult reads type to choose the preview view and the upload type, so it must
        // be set before the picker opens.
        type = 2;
        openAlbum();
    }

    @OnClick(R.id.idCard)
    void idCard() {
        type = 1;
        openAlbum();
    }

    @OnClick(R.id.submit)
    void submit() {
        // Submit stays inert until the watcher or success() has checked it.
        if (!submit.isChecked()) return;
        // An empty code finishes at once with RESULT_OK. Images were already sent to preAuth as
        // each upload completed.
        if (TextUtils.isEmpty(code.getText())) successWithFinish();
        else {
            List<UniversalRequestBody.RealNameAuth> list = new ArrayList<>();
            // The code text is non-empty here, so requireNonNull cannot fail. Type 3 carries the
            // code and no image URL.
            list.add(new UniversalRequestBody.RealNameAuth(3, null, Objects.requireNonNull(code.getText()).toString()));
            getPresenter().preAuth(3, new Gson().toJson(list));
        }
    }

    @Override
    public void successWithFinish() {
        // RESULT_OK makes RealNameActivity fetch the auth info again.
        setResult(RESULT_OK);
        finish();
    }

    private void openAlbum() {
        final int cameraPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int writePermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker opens only when both permissions are granted. Otherwise both are requested
        // together.
        if (writePermission == PackageManager.PERMISSION_GRANTED
                && cameraPermission == PackageManager.PERMISSION_GRANTED) {
            useMatisse();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty result array means the request was interrupted, so nothing happens and the user
        // can tap again.
        if (grantResults.length == 0) return;
        // Index 0 is CAMERA and index 1 is storage, matching the order of the request array. Only
        // the first denied permission gets a dialog.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // rationale is true when the user declined before without choosing never to be asked.
            // It selects which message is shown.
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA);
            new AlertDialog.Builder(this)
                    .setMessage(rationale ? R.string.permission_camera_use_hint2 : R.string.permission_camera_hint)
                    .setNegativeButton(R.string.ignore, null)
                    .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface p1, int p2) {
                            // Opens this app's system settings page so the permission can be
                            // granted by hand. The user must then tap the item again.
                            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            new AlertDialog.Builder(this)
                    .setMessage(rationale ? R.string.permission_storage_use_hint : R.string.permission_storage_hint)
                    .setNegativeButton(R.string.ignore, null)
                    .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface p1, int p2) {
                            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else useMatisse();
    }

    private void useMatisse() {
        // Picks one JPEG or PNG image, with the camera allowed through the given file provider
        // authority. Request code 1 comes back in onActivityResult.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))//只显示JPEG和PNG图片
                .countable(true)//有序选择图片
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.callelio.frozen.fileProvider"))
                .maxSelectable(1)//最大选择数量为1
                .gridExpectedSize(getResources()
                        .getDimensionPixelSize(R.dimen.dp_120))//图片显示表格的大小
                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                .thumbnailScale(0.5f)//缩放比例
                .imageEngine(new GlideEngine())//图片加载引擎
                .showPreview(false)
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A cancelled or empty pick returns before anything is uploaded, so the current
            // preview stays.
            if (data == null) return;
            List<String> result = Matisse.obtainPathResult(data);
            if (result == null || result.isEmpty()) return;
            // The preview is shown, then the upload starts. A failed upload replaces the preview
            // with the placeholder again. Only types 1 and 2 have a preview branch.
            switch (type) {
                case 1:
                    Glide.with(this)
                            .load(result.get(0))
                            .override(720, 440)
                            .into(card);
                    break;
                case 2:
                    Glide.with(this)
                            .load(result.get(0))
                            .override(720, 440)
                            .into(license);
                    break;
            }
            // Upload runs for whatever type was recorded, even one with no preview branch above.
            upload(type, result.get(0));
        }
    }

    private void upload(final int type, final String path) {
        // Without a token, a new one is requested and the item is reset through errorWithType. The
        // user must pick the photo again.
        if (token == null) {
            getPresenter().getUploadToken();
            errorWithType(type, getString(R.string.upload_token_retry));
            return;
        }
        // 15-second connect and socket timeouts, with up to two retries on error.
        final ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(9);
        conf.setMaxErrorRetry(2);
        // The token's temporary key id, secret and security token sign the upload.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                token.getAccessKeyId(),
                token.getAccessKeySecret(),
                token.getSecurityToken());
        final OSS oss = new OSSClient(RealNameUploadActivity.this,
                "https://oss-cn-zhangjiakou.aliyuncs.com",
                credentialProvider,
                conf);
        // Compression runs off the UI thread. onPostExecute then builds the request back on the UI
        // thread.
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... p1) {
                // These compressed bytes, not the original file, are what gets uploaded.
                return BitmapUtil.compressImage(path);
            }

            @Override
            protected void onPostExecute(byte[] buffer) {
                File localFile = new File(path.trim());
                String lastName = localFile.getName();
                // For example, "photo.jpg" gives base "photo" and suffix "jpg", and a key such as
                // "dsf/<md5>.jpg". A name without a dot is used whole as the base.
                if (lastName.lastIndexOf(".") >= 0) lastName = lastName.substring(0, lastName.lastIndexOf("."));
                // With no dot, lastIndexOf gives -1 and substring(0) keeps the whole name. For
                // example, "photo" gives suffix "photo" and a key ending ".photo".
                String suffix = localFile.getName();
                suffix = suffix.substring(suffix.lastIndexOf(".") + 1);
                // Six random characters are mixed in before hashing, so picking the same file
                // twice yields different keys.
                final String finalFileName = "dsf/" + Utils.MD5(lastName + Utils.getRandomStr(6)) + "." + suffix;
                Utils.logD(finalFileName);
                PutObjectRequest put = new PutObjectRequest("dsfimgs",
                        finalFileName,
                        buffer);
                ObjectMetadata metadata;
                // Any failure while reading the length leaves the metadata empty instead of
                // stopping the upload.
                try {
                    metadata = new ObjectMetadata();
                    metadata.setContentLength(new URL(path).openConnection().getContentLength());
                } catch (Exception e) {
                    metadata = new ObjectMetadata();
                }
                put.setMetadata(metadata);
                oss.asyncPutObject(put,
                        new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                Utils.logD("https://images.example/" + finalFileName);
                                // The callbacks touch the presenter and the views, so this work is
                                // posted to the UI thread.
                                runOnUiThread(() -> {
                                    List<UniversalRequestBody.RealNameAuth> list = new ArrayList<>();
                                    // The URL sent to preAuth is built from the same key used for
                                    // the put, so it points at the stored object.
                                    list.add(new UniversalRequestBody.RealNameAuth(type,
                                            "https://images.example/" + finalFileName,
                                            null));
                                    getPresenter().preAuth(type, new Gson().toJson(list));
                                });
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientException,
                                                  ServiceException serviceException) {
                                // Client-side failures are logged, and the item is reset so the
                                // user can pick the photo again.
                                if (clientException != null) {
                                    clientException.printStackTrace();
                                    runOnUiThread(() -> errorWithType(type, getString(R.string.upload_token_retry)));
                                }
                                // A service error also requests a new token before resetting the
                                // item, so the next attempt uses fresh credentials.
                                if (serviceException != null) {
                                    Utils.logE("ErrorCode" + serviceException.getErrorCode());
                                    Utils.logE("RequestId" + serviceException.getRequestId());
                                    Utils.logE("HostId" + serviceException.getHostId());
                                    Utils.logE("RawMessage" + serviceException.getRawMessage());
                                    runOnUiThread(() -> {
                                    getPresenter().getUploadToken();
                                    errorWithType(type, getString(R.string.upload_token_retry)); });
                                }
                            }
                        });
            }
        }.execute();
    }

    /**
     * Uses the same rules as RealNameActivity.setAuthInfo for the three items: a checked title
     * means the item is missing.
     */
    private void init(RealNameAuthResult data) {
        licenseTitle.setChecked(data.getBusiness() == null || TextUtils.isEmpty(data.getBusiness().getImageUrl()));
        Glide.with(this)
                .load(data.getBusiness() != null ? data.getBusiness().getImageUrl() : R.mipmap.place_holder_business_license)
                .override(720, 440)
                .into(license);
        cardTitle.setChecked(data.getIdCard() == null || TextUtils.isEmpty(data.getIdCard().getImageUrl()));
        Glide.with(this)
                .load(data.getIdCard() != null ? data.getIdCard().getImageUrl() : R.mipmap.place_holder_id_card)
                .override(720, 440)
                .into(card);
        codeTitle.setChecked(data.getSupperCode() == null || TextUtils.isEmpty(data.getSupperCode().getSupervisionCode()));
        // Runs before the watcher is attached, so a prefilled code does not enable submit by
        // itself.
        code.setText(data.getSupperCode() != null ? data.getSupperCode().getSupervisionCode() : null);
    }

    @Override
    public void setAuthInfo(RealNameAuthResult data) {

    }

    @Override
    public void setUploadToken(UploadImgToken data) {
        this.token = data;
    }

    @Override
    public void success() {
        // Called by the presenter's success path. It enables submit directly, whatever the code
        // field holds.
        isUploadImg = true;
        submit.setChecked(true);
    }

    @Override
    public void error(String message) {
        Utils.showToast(message);
    }

    @Override
    public void errorWithType(int type, String message) {
        // Always toasts first. Types 1 and 2 restore the placeholder image. Type 3 clears the code
        // text, which fires the watcher and may uncheck submit. Any other type, such as -1, only
        // toasts.
        Utils.showLongToast(message);
        switch (type) {
            case 1:
                Glide.with(this)
                        .load(R.mipmap.place_holder_id_card)
                        .override(720, 440)
                        .into(card);
                break;
            case 2:
                Glide.with(this)
                        .load(R.mipmap.place_holder_business_license)
                        .override(720, 440)
                        .into(license);
                break;
            case 3:
                code.setText(null);
                break;
        }
    }

    @Override
    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_upload_auth;
    }
}
