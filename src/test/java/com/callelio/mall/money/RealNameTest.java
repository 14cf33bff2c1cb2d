/*
 * Exercises real-name verification across two screens. The status screen marks which items are
 * missing, starts the upload screen for a result, and shows what was submitted once that screen
 * returns. The upload screen fetches an OSS token and sends each picked photo to the OSS stub. Its
 * submit button's checked state follows both the uploads and the length of the supervision code. A
 * refused upload, a photo file name without a dot, and a supervision code that is too short are
 * each covered.
 */
package com.callelio.mall.money;

import static com.callelio.mall.money.Money.click;
import static com.callelio.mall.money.Money.toast;
import static com.callelio.mall.money.Money.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.callelio.mall.Host;
import com.callelio.mall.R;
import com.callelio.mall.ui.mvp.auth.RealNameActivity;
import com.callelio.mall.ui.mvp.auth.RealNameUploadActivity;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.stub.server.OssServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Real-name status, ID card / licence upload through OSS, supervision code. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    @Before
    public void setUp() {
        Host.install();
        Money.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Reads the checked state of a CheckableTextView. These screens use it both for the title
     * marks and for the submit button.
     */
    private static boolean checked(Activity a, int id) {
        return ((CheckableTextView) a.findViewById(id)).isChecked();
    }

    @Test
    public void uploadsAnIdCardAndALicenceSubmitsTheCodeAndTheStatusShowsThem() throws Exception {
        OssServer oss = Host.oss();
        RealNameActivity status = Host.launch(new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class));
        // The status comes from the server. Before anything is uploaded, the card and licence
        // titles are checked, the upload list is hidden and submit is off.
        Host.await(() -> checked(status, R.id.cardTitle));
        assertTrue(checked(status, R.id.licenseTitle));
        assertEquals(View.GONE, status.findViewById(R.id.authListLayout).getVisibility());
        assertFalse(checked(status, R.id.submit));

        click(status, R.id.idCard);
        Intent asked = shadowOf(status).peekNextStartedActivityForResult().intent;
        // The status screen passes the re-upload label to the upload screen in the text extra.
        assertEquals(status.getString(R.string.upload_again), asked.getStringExtra("text"));
        RealNameUploadActivity up = (RealNameUploadActivity) Host.launch(shadowOf(status).getNextStartedActivityForResult().intent);
        Money.awaitField(up, "token");
        assertFalse(checked(up, R.id.submit));

        // a refused upload: the user is told, the placeholder comes back, nothing is stored
        oss.failWith = 403;
        // While OSS refuses, the retry toast shows, nothing is stored and submit stays off.
        click(up, R.id.idCard);
        Money.answer(up, new Intent().setData(Money.photo()));
        Host.await(() -> up.getString(R.string.upload_token_retry).equals(toast()));
        assertTrue(oss.objects.isEmpty());
        assertFalse(checked(up, R.id.submit));

        // OSS accepts again, and the next upload waits for a non-null token just as it did at
        // launch.
        oss.failWith = 0;
        Money.awaitField(up, "token");
        click(up, R.id.idCard);
        Money.answer(up, new Intent().setData(Money.photo()));
        // The stored ID card photo alone turns submit on; the licence upload follows, and the wait
        // ends once OSS holds both objects.
        Host.await(() -> checked(up, R.id.submit));
        click(up, R.id.businessLicense);
        Money.answer(up, new Intent().setData(Money.photo()));
        Host.await(() -> oss.objects.size() == 2);
        type(up, R.id.code, "JG2026001");
        click(up, R.id.submit);
        Host.await(up::isFinishing);
        // Handing back the result makes the status screen refresh. Once the code title unchecks,
        // the card and licence titles are unchecked too and submit is on.
        shadowOf(status).receiveResult(asked, shadowOf(up).getResultCode(), null);
        Host.await(() -> !checked(status, R.id.codeTitle));
        assertFalse(checked(status, R.id.cardTitle));
        assertFalse(checked(status, R.id.licenseTitle));
        assertTrue(checked(status, R.id.submit));
        assertEquals("JG2026001", ((TextView) status.findViewById(R.id.code)).getText().toString());
        Host.idle();
        // After idling, the status screen's texts include the submitted labels for the card, the
        // licence and the code.
        assertTrue(Host.texts(status).containsAll(java.util.Arrays.asList("身份证已提交", "营业执照已提交", "监管码已提交")));
    }

    @Test
    public void aPhotoWhoseFileNameHasNoDotIsUploaded() throws Exception {
        RealNameUploadActivity up = Host.launch(new Intent(RuntimeEnvironment.getApplication(), RealNameUploadActivity.class)
                .putExtra("text", "重新上传"));
        Money.awaitField(up, "token");
        java.io.File photo = new java.io.File(up.getCacheDir(), "IMG_2026");
        try (java.io.InputStream in = up.getContentResolver().openInputStream(Money.photo())) {
            java.nio.file.Files.copy(in, photo.toPath());
        }
        click(up, R.id.idCard);
        Money.answer(up, new Intent().setData(android.net.Uri.fromFile(photo)));
        Host.await(() -> Host.oss().objects.size() == 1);
        Host.await(() -> checked(up, R.id.submit));
    }

    @Test
    public void submitNeedsEightCharactersOfSupervisionCode() {
        RealNameUploadActivity up = Host.launch(new Intent(RuntimeEnvironment.getApplication(), RealNameUploadActivity.class)
                .putExtra("text", "重新上传"));
        // Seven characters keep submit off, so a tap does not finish the screen. An eighth
        // character turns submit on.
        type(up, R.id.code, "JG12345");
        assertFalse(checked(up, R.id.submit));
        click(up, R.id.submit);
        assertFalse(up.isFinishing());
        type(up, R.id.code, "JG123456");
        assertTrue(checked(up, R.id.submit));
    }
}
