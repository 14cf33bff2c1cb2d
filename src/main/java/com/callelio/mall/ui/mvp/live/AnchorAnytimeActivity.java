/*
 * Lets an anchor set up an "anytime" live broadcast and then opens the camera screen to start it.
 * On open it loads an image-upload token and a warehouse list, and fills in a default title from
 * the saved nickname. The cover runs from storage permission through the Matisse picker and the
 * system crop screen to an Alibaba OSS upload, which stores the public URL in coverUrl. Products
 * come back from LiveCategoryActivity, and warehouses are picked in a multi-choice dialog. The
 * start button creates the live room once, caches the returned LiveInfo, and then launches
 * TCCameraAnchorActivity.
 */
package com.callelio.mall.ui.mvp.live;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.LiveInfo;
import com.callelio.mall.http.entity.SkuChoose;
import com.callelio.mall.http.entity.UploadImgToken;
import com.callelio.mall.http.entity.Warehouse;
import com.callelio.mall.ui.adapter.ListProductSelectAdapter;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.ui.mvp.profile.UserInfoActivity;
import com.callelio.mall.ui.view.MLinerLayoutManager;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;
import com.google.gson.Gson;
import com.tencent.liteav.liveroom.ui.anchor.TCCameraAnchorActivity;
import com.tencent.liteav.liveroom.ui.common.utils.TCUtils;
import com.tencent.liteav.liveroom.user.UserModel;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AnchorAnytimeActivity extends BaseActivity implements OnOperateCallback {
    @BindView(R.id.avatarNick)
    View avatarNick;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.name)
    AppCompatEditText name;

    @BindView(R.id.lighting)
    AppCompatEditText lighting;

    @BindView(R.id.warehouse)
    AppCompatTextView warehouse;

    @BindView(R.id.cover)
    AppCompatImageView cover;
    @BindView(R.id.coverChoose)
    AppCompatImageView coverChoose;

    @BindView(R.id.introduce)
    AppCompatEditText introduce;

    @BindView(R.id.introduceHint)
    AppCompatTextView introduceHint;

    @BindView(R.id.productList)
    RecyclerView list;

    private ListProductSelectAdapter adapter;

    /**
     * Set by the first successful createLive call; while it is non-null, start() skips validation
     * and room creation and goes straight to startLive.
     */
    LiveInfo liveInfo;

    /**
     * STS credentials for OSS, filled in asynchronously by getUploadToken; upload() cannot proceed
     * while this is still null.
     */
    private UploadImgToken token;
    /**
     * Cropped cover image on disk; gallery() and crop() reset it so getTempFile creates a fresh
     * file for each crop.
     */
    private File tempFile;
    /**
     * Public URL of the uploaded cover; it stays null until an upload succeeds and is sent to
     * createLive as it stands.
     */
    private String coverUrl;

    private ArrayList<SkuChoose> selected;

    /**
     * warehouses, warehouseStr and warehouseBol are parallel by index and are rebuilt together in
     * getWarehouse, so index i in each refers to the same warehouse.
     */
    private ArrayList<Warehouse> warehouses;
    private ArrayList<String> warehouseStr;
    private boolean[] warehouseBol;

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_anytime;
    }

    @Override
    protected void initView() {
        setBarTitle(R.string.live_anchor);
        // Lifts all main-thread StrictMode checks for this thread. upload() runs on the main
        // thread from onActivityResult and reads the file's length.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        AppCompatTextView menu = getCustomActionBar().findViewById(R.id.menu);
        menu.setVisibility(View.VISIBLE);
        menu.setText(R.string.live_list);
        menu.setOnClickListener(v -> startActivity(new Intent(this, LiveAnchorListActivity.class)));

        introduce.addTextChangedListener(watcher);
        introduce.setText(null);

        String nickname = PreferenceUtil.getInstance().getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            name.setText(String.format(getString(R.string.live_name_place_holder), nickname));
        }

        // tempFile is still null here, so Glide falls back to the default cover placeholder.
        GlideApp.with(this).load(tempFile).error(R.mipmap.live_cover_default).into(cover);
        selected = new ArrayList<>();
        // The adapter starts on the same list object as selected; onClick(int) below is the
        // adapter's delete callback.
        adapter = new ListProductSelectAdapter(selected).setOnOperateCallback(this);
        list.setLayoutManager(new MLinerLayoutManager(this));
        list.setAdapter(adapter);
        getUploadToken();

        getWarehouse();
    }

    private void getUploadToken() {
        // The token is only stored; it is used later in upload(), which fetches it again if it
        // never arrived.
        requestApi(Api.uploadImgToken(), new ApiCallBack<HttpResponse<UploadImgToken>>() {
            @Override
            public void onSuccess(HttpResponse<UploadImgToken> response) {
                super.onSuccess(response);
                token = response.getData();
            }
        });
    }

    private void getWarehouse() {
        // Every warehouse starts out checked, so the label shows all names joined by commas until
        // the user narrows the choice.
        requestApi(Api.warehouse(), new ApiCallBack<HttpResponse<ArrayList<Warehouse>>>() {
            @Override
            public void onSuccess(HttpResponse<ArrayList<Warehouse>> response) {
                super.onSuccess(response);
                warehouses = response.getData();
                warehouseStr = new ArrayList<>();
                warehouseBol = new boolean[warehouses.size()];
                for (int i = 0; i < warehouses.size(); i++) {
                    warehouseStr.add(warehouses.get(i).getName());
                    warehouseBol[i] = true;
                }
                setWarehouse();
            }
        });
    }

    @OnClick(R.id.warehouse)
    void warehouse() {
        // If the list never loaded or came back empty, tapping the field retries the fetch instead
        // of opening an empty dialog.
        if (warehouses == null || warehouses.isEmpty()) {
            getWarehouse();
        } else {
            // The dialog edits a copy, so Cancel leaves the previous choice untouched; only the
            // positive button writes the copy back and refreshes the label.
            boolean[] checked = warehouseBol.clone();
            new AlertDialog.Builder(this)
                .setMultiChoiceItems(warehouseStr.toArray(new String[0]), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.sure, (dialog, which) -> { warehouseBol = checked; setWarehouse(); })
                .setNegativeButton(R.string.cancel, null).show();
        }
    }

    /**
     * Joins the checked names with commas, e.g. names [A, B, C] with flags [true, false, true]
     * give "A,C"; with none checked the text becomes empty, which start() treats as a missing
     * warehouse.
     */
    private void setWarehouse() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < warehouseBol.length; i++) {
            if (warehouseBol[i]) {
                if (!TextUtils.isEmpty(sb)) {
                    sb.append(",");
                }
                sb.append(warehouseStr.get(i));
            }
        }
        warehouse.setText(sb);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current character count of the introduction, using 0 for an empty or null
            // text.
            introduceHint.setText(String.format(getString(R.string.live_introduce_count), TextUtils.isEmpty(s) ? 0 : s.length()));
        }
    };

    @OnClick({R.id.cover, R.id.coverChoose})
    void cover() {
        // Request code 0 is the one handled in onRequestPermissionsResult; once permission is
        // granted there, the picker opens at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            gallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array means the request was interrupted, so nothing is shown.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 0:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gallery();
                } else {
                    // A true value means the user denied without ticking "don't ask again", which
                    // selects a different message; in both cases the positive button opens this
                    // app's system settings page.
                    boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    new AlertDialog.Builder(this).setMessage(b ? R.string.permission_storage_use_hint : R.string.permission_storage_hint).setNegativeButton(R.string.ignore, null).setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + AnchorAnytimeActivity.this.getPackageName()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }).setCancelable(false).show();
                }
                break;

        }
    }

    /**
     * Runs after a successful crop (request code 2); without a token it reports failure, asks for
     * a new token and leaves the user to pick the cover again.
     */
    private void upload() {
        if (token == null) {
            Utils.showToast(R.string.upload_failed);
            getUploadToken();
            return;
        }
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(15 * 1000); // 连接超时
        clientConfiguration.setSocketTimeout(15 * 1000); // socket超时
        clientConfiguration.setMaxConcurrentRequest(9); // 最大并发请求数
        clientConfiguration.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSStsTokenCredentialProvider stsProvider = new OSSStsTokenCredentialProvider(token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken());

        OSS oss = new OSSClient(this, "https://oss-cn-zhangjiakou.aliyuncs.com", stsProvider, clientConfiguration);

        // The file name is split at its last dot, e.g. "temp_123.jpg" gives name "temp_123" and
        // suffix "jpg"; the object key becomes "dsf/" plus the MD5 of the name with 6 random
        // characters, plus ".jpg", so repeated uploads get distinct keys.
        String fileName = tempFile.getName();
        // This rebuilds the path of tempFile, since getTempFile creates it in the same DCIM app
        // directory.
        String filePath = getExternalFilesDir(Environment.DIRECTORY_DCIM) + File.separator + fileName;
        String name = fileName.substring(0, fileName.lastIndexOf("."));
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);

        String finalFilePath = "dsf/" + Utils.MD5(name + Utils.getRandomStr(6))
            + "." + suffix;
        PutObjectRequest put = new PutObjectRequest("dsfimgs", finalFilePath, filePath);

        ObjectMetadata metadata;
        // If reading the length throws, the request goes out with empty metadata instead of being
        // dropped.
        try {
            metadata = new ObjectMetadata();
            metadata.setContentLength(new File(filePath).length());
        } catch (Exception e) {
            metadata = new ObjectMetadata();
        }
        put.setMetadata(metadata);

        OSSCompletedCallback<PutObjectRequest, PutObjectResult> onCompleted = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The OSS callback runs outside the UI thread, so only the field is set here and
                // the view updates are posted with runOnUiThread.
                coverUrl = "https://media-bucket.example/" + finalFilePath;

                runOnUiThread(() -> {
                    // The preview is loaded from the local cropped file, not from the uploaded
                    // URL, and the "choose" overlay is hidden once a cover exists.
                    GlideApp.with(AnchorAnytimeActivity.this).load(tempFile).error(R.mipmap.live_cover_default).into(cover);
                    coverChoose.setVisibility(View.GONE);
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(() -> Utils.showToast(R.string.upload_failed));
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                // On a service-side error a new token is requested, so the next upload attempt
                // uses fresh credentials; client-side errors only log a stack trace.
                if (serviceException != null) {
                    Utils.logE("ErrorCode" + serviceException.getErrorCode());
                    Utils.logE("RequestId" + serviceException.getRequestId());
                    Utils.logE("HostId" + serviceException.getHostId());
                    Utils.logE("RawMessage" + serviceException.getRawMessage());
                    getUploadToken();
                }
            }
        };
        oss.asyncPutObject(put, onCompleted);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume so the banner disappears after the user returns from
        // UserInfoActivity having set an avatar and nickname.
        avatarNick.setVisibility(PreferenceUtil.getInstance().hasAvatarNickname() ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.avatarNick)
    protected void avatarNick() {
        startActivity(new Intent(this, UserInfoActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is the Matisse picker, 2 is the crop screen, 3 is the product chooser.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                if (data == null) return;
                List<Uri> uris = Matisse.obtainResult(data);
                if (uris != null && !uris.isEmpty()) {
                    // Only the first URI is used, matching maxSelectable(1) in gallery().
                    crop(uris.get(0));
                }
                break;
            case 2:
                // The crop screen wrote straight into tempFile through the output URI, so no data
                // is read from the intent here.
                upload();
                break;
            case 3:
                if (data == null) return;
                Serializable serializable = data.getSerializableExtra("data");
                if (serializable == null) return;
                // Replaces the whole selection with the list returned by LiveCategoryActivity,
                // which was given the current adapter data in add().
                selected = (ArrayList<SkuChoose>) serializable;
                adapter.setNewData(selected);
                list.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);

                // Posted so the scroll happens after layout, when list.getTop() reflects the newly
                // shown list.
                scrollView.post(() -> scrollView.scrollTo(0, list.getTop()));
                break;
        }

    }

    @Override
    public void onClick(int position) {
        // Removes the row the user deleted and hides the list once no products remain.
        adapter.getData().remove(position);
        adapter.notifyItemRemoved(position);
        list.setVisibility(adapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    private Uri getUri(File f) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.callelio.frozen.fileProvider", f) : Uri.fromFile(f);
    }

    private File getTempFile() {
        try {
            // Creates the file only once per crop; if creation fails the error is logged and null
            // is returned.
            if (tempFile == null) {
                tempFile = File.createTempFile("temp_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_DCIM));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempFile;
    }

    private void gallery() {
        tempFile = null;
        // Accepts one JPEG or PNG with no preview; the result comes back as request code 1.
        Matisse.from(this).choose(MimeType.of(MimeType.JPEG, MimeType.PNG)).countable(true).maxSelectable(1).gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_120)).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).thumbnailScale(0.5f).imageEngine(new GlideEngine()).showPreview(false).forResult(1);
    }

    private void crop(Uri uri) {
        tempFile = null;

        // The cropped image is written to a new temp file; the output URI is set both as ClipData
        // and as an extra so the read/write grant flags also cover it for the crop app.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //设置裁剪
        Uri output = getUri(getTempFile());
        intent.setClipData(ClipData.newRawUri("output", output));
        intent.putExtra("output", output);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 351);
        intent.putExtra("aspectY", 178);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 702);
        intent.putExtra("outputY", 356);
        intent.putExtra("circleCrop", true);

        startActivityForResult(intent, 2);
    }

    @OnClick({R.id.addProduct1, R.id.addProduct2, R.id.addProduct3})
    void add() {
        // Sends the current product list so the chooser can show what is already selected; the
        // result returns as request code 3.
        startActivityForResult(new Intent(this, LiveCategoryActivity.class).putExtra("data", (ArrayList<SkuChoose>) adapter.getData()), 3);
    }

    @OnClick(R.id.start)
    void start() {
        // Ignores rapid repeat taps so one click cannot send two createLive requests.
        if (Utils.isFastClick()) return;

        PreferenceUtil instance = PreferenceUtil.getInstance();
        // The block runs only once the user is logged in; whether it runs later, after a login,
        // depends on Utils.needLogin.
        Utils.needLogin(this, "开始随时播", () -> {

            if (liveInfo == null) {
                String name = Objects.requireNonNull(this.name.getText()).toString();
                // Checks stop at the first empty field; Utils.isEmpty appears to show the given
                // message and return true in that case, so the method stops there.
                if (Utils.isEmpty(name, getString(R.string.live_name_require))
                    || Utils.isEmpty(warehouse.getText().toString(), getString(R.string.live_warehouse_require))
                    || Utils.isEmpty(instance.getAvatar(), getString(R.string.live_user_avatar_hint))
                    || Utils.isEmpty(instance.getNickname(), getString(R.string.live_user_nick_hint))) {
                    return;
                }

                ArrayList<String> products = new ArrayList<>();

                if (selected != null && !selected.isEmpty()) {
                    for (SkuChoose choose : selected) {
                        products.add(choose.getSkuId());
                    }
                }

                ArrayList<String> warehouseId = new ArrayList<>();
                // Collects the IDs of the checked warehouses by index; this relies on warehouseBol
                // having the same length as warehouses, as set in getWarehouse.
                if (warehouses != null && !warehouses.isEmpty() && warehouseBol != null && warehouseBol.length > 0) {
                    for (int i = 0; i < warehouses.size(); i++) {
                        if (warehouseBol[i]) {
                            warehouseId.add(warehouses.get(i).getId());
                        }
                    }
                }

                requestApi(Api.createLive(new Gson().toJson(new UniversalRequestBody.LiveAnytime(name, Objects.requireNonNull(lighting.getText()).toString(), Objects.requireNonNull(introduce.getText()).toString(), coverUrl, products, warehouseId, 2))), new UIApiCallBack<HttpResponse<LiveInfo>>(this) {
                    @Override
                    public void onSuccess(HttpResponse<LiveInfo> response) {
                        // The room is cached before startLive, so if the permission check fails
                        // there, the next tap reuses this room instead of creating another.
                        liveInfo = response.getData();
                        startLive(instance);
                    }
                });
            } else {
                startLive(instance);
            }

        });
    }

    final void startLive(PreferenceUtil instance) {
        // Without camera and microphone permission the user is only told and stays on this screen;
        // liveInfo is kept for the next attempt.
        if (!TCUtils.checkRecordPermission(this)) {
            Utils.showToast(R.string.trtcliveroom_tips_start_camera_audio);
            return;
        }

        // Passes the server-side live ID, the room ID and title, and the anchor's user data to the
        // camera screen, then closes this one so Back does not return to setup.
        startActivity(new Intent(this, TCCameraAnchorActivity.class)
            .putExtra("id", liveInfo.getId())
            .putExtra("room_id", liveInfo.getRoomId())
            .putExtra("room_title", liveInfo.getTitle())
            .putExtra("data", new UserModel(String.valueOf(instance.getUserId()), instance.getNickname(), instance.getAvatar())));
        finish();
    }
}
