/*
 * Shows the signed-in user's avatar, mobile number and nickname from PreferenceUtil and lets the
 * user change the avatar or nickname. An avatar change runs as a chain of activity results: the
 * camera (request 1) or the Matisse picker (request 2) feeds crop, whose result (request 3) calls
 * upload. upload puts the cropped file into object storage using the credentials fetched by
 * getUploadToken, then updateUserInfo sends the new URL to the server. tempFile is the shared slot
 * for the captured and cropped image; camera, gallery and crop reset it so getTempFile creates a
 * fresh file. Permission requests 0 (camera) and 1 (storage) resume the same flow in
 * onRequestPermissionsResult.
 */
package com.callelio.mall.ui.mvp.profile;

import android.Manifest;
import android.app.Activity;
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
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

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
import com.callelio.mall.http.entity.UploadImgToken;
import com.callelio.mall.ui.callback.OnCameraGalleryCallback;
import com.callelio.mall.ui.view.CircleImageView;
import com.callelio.mall.ui.view.DialogCameraGallery;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.account)
    AppCompatTextView account;
    @BindView(R.id.nickname)
    AppCompatTextView nickname;
    /**
     * Image file shared across the camera, crop and upload steps; null means the next getTempFile
     * call creates a new one in the app's external DCIM directory.
     */
    private File tempFile;
    /**
     * Upload credentials from the server; null until getUploadToken succeeds, and upload requests
     * a new one when it is missing or after a service error.
     */
    private UploadImgToken token;

    @Override
    protected void initView() {
        setBarTitle(R.string.mine_info);
        // Replaces this thread's StrictMode policy with one that permits everything, so no thread
        // violations are raised for work done here.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
                permitAll().build();
        StrictMode.setThreadPolicy(policy);
        PreferenceUtil user = PreferenceUtil.getInstance();
        // Falls back to the bundled image when the stored avatar URL is missing or fails to load.
        GlideApp.with(this).load(user.getAvatar()).error(R.mipmap.dong).into(avatar);
        account.setText(user.getMobile());
        // An empty nickname shows the hint instead of setting empty text.
        if (TextUtils.isEmpty(user.getNickname())) {
            nickname.setHint(R.string.mine_nickname_hint);
        } else {
            nickname.setText(user.getNickname());
        }
        // Requested on open so upload can build credentials without waiting; upload handles the
        // case where it has not arrived.
        getUploadToken();
    }

    /**
     * Stores the returned credentials in token on success; nothing here changes token on failure,
     * so it keeps its previous value.
     */
    private void getUploadToken() {
        requestApi(Api.uploadImgToken(), new ApiCallBack<HttpResponse<UploadImgToken>>() {
            @Override
            public void onSuccess(HttpResponse<UploadImgToken> response) {
                super.onSuccess(response);
                token = response.getData();
            }
        });
    }

    @SuppressWarnings("all")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end the flow and leave tempFile as it was.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 0) {
            // Request 0 comes back from FieldActivity; the new nickname is read from
            // PreferenceUtil, not from the result Intent.
            nickname.setText(PreferenceUtil.getInstance().getNickname());
        } else if (requestCode == 1) {
            // The camera wrote its photo to tempFile, so the crop input is that file's URI; crop
            // then resets tempFile and allocates a separate output file.
            crop(getUri(getTempFile()));
        } else if (requestCode == 2) {
            if (data == null) return;
            // Only the first picked image is used; gallery limits the picker to one.
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris == null || uris.isEmpty()) return;
            crop(uris.get(0));
        } else if (requestCode == 3) {
            // The crop output sits in tempFile, which upload reads by name.
            upload();
        }
    }

    /**
     * Builds a storage client from token and uploads the cropped image under a random key in the
     * dsf/ folder of bucket dsfimgs; on success the public URL goes to updateUserInfo. Without a
     * token it shows a failure toast and starts a new token request, so the user has to pick and
     * crop again to retry.
     */
    private void upload() {
        if (token == null) {
            Utils.showToast(R.string.upload_failed);
            getUploadToken();
            return;
        }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
                token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken());
        OSS oss = new OSSClient(this, "https://oss-cn-zhangjiakou.aliyuncs.com", provider, conf);

        String fileName = tempFile.getName();
        // The path is rebuilt from the DCIM directory plus the file name, the same directory
        // getTempFile creates files in.
        String file = getExternalFilesDir(Environment.DIRECTORY_DCIM)
                + File.separator + fileName;
        // getTempFile names always end in .jpg, so e.g. temp_123.jpg splits into mainName temp_123
        // and extName jpg.
        String mainName = fileName.substring(0, fileName.lastIndexOf("."));
        String extName = fileName.substring(fileName.lastIndexOf(".") + 1);
        // Hashing the base name together with six random characters gives a different key on each
        // upload, even when the temp file name repeats.
        String upName = "dsf/" + Utils.MD5(mainName + Utils.getRandomStr(6)) + "." + extName;
        PutObjectRequest request = new PutObjectRequest("dsfimgs", upName, file);
        ObjectMetadata meta;
        // Falls back to metadata without a content length if reading the file length throws.
        try {
            meta = new ObjectMetadata();
            meta.setContentLength(new File(file).length());
        } catch (Exception e) {
            meta = new ObjectMetadata();
        }
        request.setMetadata(meta);
        // Callbacks may arrive off the main thread, so UI work in them goes through runOnUiThread.
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL is the fixed image host followed by the object key.
                updateUserInfo("https://images.example/" + upName);
            }

            @Override
            public void onFailure(PutObjectRequest request,
                                  ClientException clientException,
                                  ServiceException serviceException) {
                runOnUiThread(() -> Utils.showToast(R.string.upload_failed));
                if (clientException != null) clientException.printStackTrace();//客户端异常
                // Only a service-side error triggers a fresh token request; a client error alone
                // keeps the current token.
                if (serviceException != null) {
                    Utils.logE("ErrorCode" + serviceException.getErrorCode());
                    Utils.logE("RequestId" + serviceException.getRequestId());
                    Utils.logE("HostId" + serviceException.getHostId());
                    Utils.logE("RawMessage" + serviceException.getRawMessage());
                    getUploadToken();
                }
            }
        });
    }

    /**
     * Saves the uploaded URL as the user's avatar on the server; preferences and the view are
     * updated only after that request succeeds, so a failed save leaves the old avatar shown.
     */
    private void updateUserInfo(final String avatar) {
        // Called from the upload callback, so the request and its UI callback are started on the
        // main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestApi(Api.updateUserInfo(new Gson()
                                .toJson(new UniversalRequestBody.Info(avatar, null))),
                        new UIApiCallBack<HttpResponse<String>>(UserInfoActivity.this) {
                            @Override
                            public void onSuccess(HttpResponse<String> response) {
                                Utils.showToast(R.string.save_success);
                                PreferenceUtil.getInstance().setAvatar(avatar);
                                GlideApp.with(UserInfoActivity.this).load(avatar)
                                        .error(R.mipmap.dong).into(UserInfoActivity.this.avatar);
                            }
                        });
            }
        });
    }

    /**
     * Starts the system crop activity on uri with request code 3, asking for a square 300x300
     * circular crop written to a fresh tempFile.
     */
    private void crop(Uri uri) {
        // Cleared so getTempFile creates a new output file rather than reusing the input, which on
        // the camera path is the current tempFile.
        tempFile = null;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The crop app needs read access to the input URI and write access to the output URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri output = getUri(getTempFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Putting the output URI in ClipData makes the grant flags apply to it as well, not only
        // to the data URI.
        intent.setClipData(ClipData.newRawUri("", output));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("circleCrop", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Asks for CAMERA first when missing (request 0); onRequestPermissionsResult calls camera once
     * it is granted.
     */
    private void openCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA}, 0);
        } else camera();
    }

    private void camera() {
        tempFile = null;
        // The photo is written to tempFile instead of coming back in the result Intent, which is
        // why request 1 ignores data.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(getTempFile()));
        startActivityForResult(intent, 1);
    }

    private Uri getUri(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 7.0 系统
            uri = FileProvider.getUriForFile(this, "com.callelio.frozen.fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Creates the temp file lazily and reuses it until a caller sets tempFile to null. If creation
     * throws IOException, the error is printed and null is returned.
     */
    private File getTempFile() {
        try {
            if (tempFile == null) {
                tempFile = File.createTempFile("temp_",
                        ".jpg", getExternalFilesDir(Environment.DIRECTORY_DCIM));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempFile;
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE first when missing (request 1); onRequestPermissionsResult
     * calls gallery once it is granted.
     */
    private void openAlbum() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else gallery();
    }

    @SuppressWarnings("all")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty result means the request was interrupted, so nothing is shown.
        if (grantResults.length == 0) return;
        if (requestCode == 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The rationale flag only picks which message the dialog shows; both versions
                // offer the settings button.
                boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                new AlertDialog.Builder(this).setMessage(show
                        ? R.string.permission_camera_use_hint
                        : R.string.permission_camera_hint)
                        .setNegativeButton(R.string.ignore, null)
                        .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's system settings page so the user can grant the
                                // permission there.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                camera();
            }
        } else if (requestCode == 1) {
            // Same handling as the camera branch, for the storage permission.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                new AlertDialog.Builder(this).setMessage(show
                        ? R.string.permission_storage_use_hint
                        : R.string.permission_storage_hint)
                        .setNegativeButton(R.string.ignore, null)
                        .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                gallery();
            }
        }
    }

    /**
     * Opens the Matisse picker for a single JPEG or PNG image; the choice returns with request
     * code 2.
     */
    private void gallery() {
        tempFile = null;
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.5f)
                .imageEngine(new GlideEngine())
                .showPreview(false)
                .forResult(2);
    }

    @OnClick(R.id.avatarView)
    protected void avatar() {
        // Shows the camera/gallery chooser under the tag confirm; commitAllowingStateLoss lets the
        // transaction run even after state has been saved, at the cost of it being lost on
        // restore.
        getSupportFragmentManager().beginTransaction().add(DialogCameraGallery.newInstance()
                .setOnCameraGallery(new OnCameraGalleryCallback() {
                    @Override
                    public void onCamera() {
                        openCamera();
                        // Each chooser action also logs an analytics event.
                        ZhugeUtil.event("\u4e2a\u4eba\u4fe1\u606f-\u8bbe\u7f6e\u5934\u50cf-\u62cd\u7167");
                    }

                    @Override
                    public void onGallery() {
                        openAlbum();
                        ZhugeUtil.event("\u4e2a\u4eba\u4fe1\u606f-\u8bbe\u7f6e\u5934\u50cf-\u76f8\u518c");
                    }

                    @Override
                    public void onClose() {
                        ZhugeUtil.event("\u4e2a\u4eba\u4fe1\u606f-\u8bbe\u7f6e\u5934\u50cf-\u53d6\u6d88");
                    }
                }), "confirm").commitAllowingStateLoss();
    }

    @OnClick(R.id.nameView)
    protected void name() {
        // FieldActivity returns under request 0, after which onActivityResult reloads the nickname
        // from preferences.
        startActivityForResult(new Intent(this, FieldActivity.class), 0);
        ZhugeUtil.event("\u4e2a\u4eba\u4fe1\u606f-\u8bbe\u7f6e\u6635\u79f0");
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

}
