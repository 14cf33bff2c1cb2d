/*
 * Checks the personal info, nickname, avatar and shop profile screens against the stub server.
 * Each test logs in the seeded user, drives a screen, and hands back the results of the screens it
 * starts. It then reads the user from the server to confirm what was saved. The avatar tests play
 * the part of the gallery, camera and crop apps: they answer those apps' intents and write the
 * files those apps would write. The OSS stub either refuses an upload with a status code or keeps
 * the uploaded bytes. The info screen helper turns on StrictMode's file Uri exposure death, and
 * tearDown turns it off again so it does not carry into later tests.
 */
package com.callelio.mall.money;

import static com.callelio.mall.money.Money.click;
import static com.callelio.mall.money.Money.toast;
import static com.callelio.mall.money.Money.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.dao.DaoFactory;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.entity.AddressResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.ui.mvp.AddressListActivity;
import com.callelio.mall.ui.mvp.profile.FieldActivity;
import com.callelio.mall.ui.mvp.profile.ProfileActivity;
import com.callelio.mall.ui.mvp.profile.ProfileUpdateActivity;
import com.callelio.mall.ui.mvp.profile.UserInfoActivity;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.stub.server.OssServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** Personal info, avatar, nickname, shop profile and its edit. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void setUp() {
        // Runs before each test, so every screen starts with the seeded user logged in.
        Host.install();
        Money.login();
    }

    @After
    public void tearDown() throws Exception {
        // This StrictMode switch is hidden from the public API, so it is called by reflection. It
        // undoes what info() turns on.
        StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void personalInfoShowsAccountAndNicknameAndTheNicknameEditIsSaved() {
        UserInfoActivity info = Host.launch(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        assertEquals(Money.PHONE, text(info, R.id.account));
        assertEquals("冻品老张", text(info, R.id.nickname));
        // Tapping the name row starts the field editor for a result. The intent is peeked first
        // and kept, so the result can later be delivered against it, and only then is it taken off
        // the queue to launch the editor.
        click(info, R.id.nameView);
        Intent asked = shadowOf(info).peekNextStartedActivityForResult().intent;
        FieldActivity field = (FieldActivity) Host.launch(shadowOf(info).getNextStartedActivityForResult().intent);
        assertEquals("冻品老张", text(field, R.id.textField));
        // Saving an empty nickname shows the nickname hint toast and keeps the editor open.
        type(field, R.id.textField, "");
        // The save action is a toolbar menu item, so it is looked up through the decor view.
        field.getWindow().getDecorView().findViewById(R.id.menu).performClick();
        assertEquals(field.getString(R.string.mine_nickname_hint), toast());
        assertFalse(field.isFinishing());
        type(field, R.id.textField, "张江冻品");
        field.getWindow().getDecorView().findViewById(R.id.menu).performClick();
        Host.await(field::isFinishing);
        assertEquals(field.getString(R.string.save_success), toast());
        // The editor's result code is handed back to the info screen here. After that the new
        // nickname shows on screen and the server holds it as well.
        shadowOf(info).receiveResult(asked, shadowOf(field).getResultCode(), null);
        assertEquals("张江冻品", text(info, R.id.nickname));
        assertEquals("张江冻品", Money.user().getNickname());
    }

    /** The info screen, with the upload token fetched; handing a file:// Uri to another app is fatal, as Android does it for apps targeting N and later. */
    private static UserInfoActivity info() throws Exception {
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        UserInfoActivity info = Host.launch(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        // The upload token is fetched after launch, so callers only start uploads once this field
        // is non-null.
        Money.awaitField(info, "token");
        return info;
    }

    private static void avatarFrom(UserInfoActivity info, int source) {
        click(info, R.id.avatarView);
        ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("confirm")).getView().findViewById(source).performClick();
        Host.idle();
    }

    /** The crop app, asked to crop source, writes the cropped photo where it was asked to and answers. */
    private static byte[] crop(UserInfoActivity info, Uri source, int seed) throws Exception {
        // The crop intent is only peeked here, so Money.answer can still take it off the queue and
        // answer it.
        Intent crop = shadowOf(info).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(source, crop.getData());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Each call gets a different seed (attempts 0 and 1, and 2 for the camera), so the bytes
        // differ between runs and cannot be confused with an earlier upload.
        byte[] cropped = new byte[300];
        new java.util.Random(seed).nextBytes(cropped);
        // The output Uri must be a content Uri, or StrictMode would already have thrown. Its last
        // path segment names a file in the app's external DCIM directory. The crop bytes are
        // written there, and the upload later sends exactly these bytes.
        assertEquals("content", out.getScheme());
        Files.write(new File(info.getExternalFilesDir(android.os.Environment.DIRECTORY_DCIM), out.getLastPathSegment()).toPath(), cropped);
        Money.answer(info, new Intent());
        return cropped;
    }

    private static void savedAvatar(UserInfoActivity info, byte[] cropped) {
        // Waits for the stored avatar URL. It then checks the save toast, that the server's user
        // has the same URL, and that OSS holds the cropped bytes.
        Host.await(() -> PreferenceUtil.getInstance().getAvatar() != null);
        assertEquals(info.getString(R.string.save_success), toast());
        String url = PreferenceUtil.getInstance().getAvatar();
        assertEquals(url, Money.user().getAvatar());
        // The OSS key is dsfimgs/ followed by the URL from dsf/ onward. For example, a URL ending
        // in dsf/a.png maps to the key dsfimgs/dsf/a.png.
        String key = "dsfimgs/" + url.substring(url.indexOf("dsf/"));
        assertArrayEquals(cropped, Host.oss().objects.get(key));
    }

    @Test
    public void avatarPickedCroppedAndUploadedToOssBecomesTheUsersAvatarAndAFailedUploadSaysSo() throws Exception {
        OssServer oss = Host.oss();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity info = info();
        // In attempt 0 OSS refuses with 403, and in attempt 1 it accepts. Both attempts run on the
        // same info screen and token, so the failed upload must leave the screen able to try
        // again.
        for (int attempt = 0; attempt < 2; attempt++) {
            oss.failWith = attempt == 0 ? 403 : 0;
            avatarFrom(info, R.id.gallery);
            Uri photo = Money.photo();
            Intent pick = Money.answer(info, new Intent().setData(photo));
            // The gallery is asked with GET_CONTENT, and the photo it returns becomes the crop's
            // source.
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            byte[] cropped = crop(info, photo, attempt);
            if (attempt == 0) {
                // On a refused upload the upload-failed toast shows, OSS stores nothing and the
                // server's user still has no avatar.
                Host.await(() -> info.getString(R.string.upload_failed).equals(toast()));
                assertTrue(oss.objects.isEmpty());
                assertEquals(null, Money.user().getAvatar());
            } else {
                savedAvatar(info, cropped);
            }
        }
    }

    @Test
    public void avatarTakenByTheCameraIsCroppedAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoActivity info = info();
        avatarFrom(info, R.id.camera);
        Intent capture = shadowOf(info).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes its photo where the app's FileProvider Uri points, then answers
        Uri shot = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.callelio.frozen.fileProvider", shot.getAuthority());
        // Two bytes are enough here, because the upload sends the crop output rather than the
        // camera shot.
        Files.write(new File(info.getExternalFilesDir(android.os.Environment.DIRECTORY_DCIM), shot.getLastPathSegment()).toPath(), new byte[]{(byte) 0xff, (byte) 0xd8});
        // The camera answers with no data. The screen carries on with the Uri it gave the camera,
        // and the crop is then asked to crop that same Uri.
        Money.answer(info, null);
        savedAvatar(info, crop(info, shot, 2));
    }

    @Test
    public void shopProfileShowsShopAndDefaultAddressAndTheShopEditIsSaved() {
        // Built through a controller instead of Host.launch, so the test can pause and resume it
        // later.
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = c.get();
        assertEquals(Money.PHONE, text(profile, R.id.accountName));
        assertEquals("餐饮", text(profile, R.id.operateType));
        assertEquals("老张餐馆", text(profile, R.id.shopName));
        // The user has no address yet, so the receiver field is blank.
        assertEquals("", text(profile, R.id.receiver));

        // an address added elsewhere shows as the default once the address list has synced it
        AtomicReference<String> added = new AtomicReference<>();
        // Adds a default address directly through the API, so the profile screen does not know
        // about it yet.
        ApiHelper.request(Api.editAddress("{\"addrName\":\"王五\",\"mobile\":\"13900000009\",\"address\":\"张江路2号\",\"provinceId\":\"310000\","
                + "\"provinceName\":\"上海\",\"cityId\":\"310100\",\"cityName\":\"上海市\",\"districtId\":\"310115\",\"districtName\":\"浦东新区\","
                + "\"logistics\":\"冷链配送\",\"isDefault\":1}"), new ApiCallBack<HttpResponse<AddressResult>>() {
            @Override
            public void onSuccess(HttpResponse<AddressResult> r) {
                added.set("ok");
            }
        }, "test");
        Host.await(() -> added.get() != null);
        click(profile, R.id.moreAddress);
        Activity list = Host.next(profile);
        assertTrue(list instanceof AddressListActivity);
        // The address list syncs the server's addresses into the local store. Once the store holds
        // a default, a pause and resume makes the profile show that address.
        Host.await(() -> DaoFactory.getAddress(list).findDefault(false) != null);
        list.finish();
        c.pause().resume();
        Host.idle();
        assertEquals("王五", text(profile, R.id.receiver));
        assertEquals("张江路2号", text(profile, R.id.districtDetail));

        click(profile, R.id.updateShop);
        Intent asked = shadowOf(profile).peekNextStartedActivityForResult().intent;
        ProfileUpdateActivity edit = (ProfileUpdateActivity) Host.launch(shadowOf(profile).getNextStartedActivityForResult().intent);
        assertEquals("老张餐馆", text(edit, R.id.shopName));
        click(edit, R.id.operateType);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        Host.idle();
        assertEquals("批发", text(edit, R.id.operateType));
        type(edit, R.id.shopName, "张江批发部");
        // An empty shop address stops the save and shows the address hint toast.
        type(edit, R.id.shopAddress, "");
        click(edit, R.id.save);
        assertEquals(edit.getString(R.string.shop_address_hint), toast());
        type(edit, R.id.shopAddress, "张江路3号");
        click(edit, R.id.save);
        Host.await(edit::isFinishing);
        // The editor's result is handed back just as for the nickname. The profile then shows the
        // new type, shop name and address, and the server has them too.
        shadowOf(profile).receiveResult(asked, shadowOf(edit).getResultCode(), null);
        assertEquals("批发", text(profile, R.id.operateType));
        assertEquals("张江批发部", text(profile, R.id.shopName));
        assertEquals("张江路3号", text(profile, R.id.shopAddress));
        assertEquals("张江批发部", Money.user().getStoreName());
        assertEquals(3, Money.user().getManageType());
    }
}
