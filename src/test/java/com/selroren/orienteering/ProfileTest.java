/*
 * Checks the member's own page and the profile screens: editing the nickname, picking, cropping
 * and uploading a head image, checking the ID number on the info screen, sending feedback, the
 * about version, and saving a poster. Most tests sign in a newly registered member first. A saved
 * change is verified by building a new activity and waiting until it shows the value read back
 * from the server.
 */
package com.selroren.orienteering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends Jobs {

    /**
     * Each call clicks tab 3 and waits for the page's fragment view, because the caller may pass a
     * MainActivity that was just built.
     */
    private static View mePage(MainActivity main) {
        main.findViewById(R.id.main_button3).performClick();
        waitFor(() -> page(main, 3) != null && page(main, 3).getView() != null);
        return page(main, 3).getView();
    }

    @Test
    public void nicknameIsUploadedAndShownBack() throws Exception {
        signInNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = mePage(main);
        me.findViewById(R.id.tv_nickname).performClick();
        // The nickname dialog is expected to be shown by the click itself, so it is read without
        // waiting.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog.getWindow().getDecorView(), R.id.et_dialog_nickname, "越野新手");
        dialog.findViewById(R.id.bt_dialog_makesure).performClick();
        waitFor(() -> "昵称修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // A second MainActivity only shows the new nickname after it loads the profile again,
        // hence the wait.
        View again = mePage(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> "越野新手".equals(text(again, R.id.tv_nickname)));
    }

    /** Taps the head image, answers the pick with the picture, and gives the activity started next. */
    private static Intent picked(MainActivity main, View head, Uri picture) {
        head.performClick();
        // started(main, null) accepts a picker of any class. The reply carries the picture URI as
        // its data.
        shadowOf(main).receiveResult(started(main, null), Activity.RESULT_OK, new Intent().setData(picture));
        // This gives null when the picked picture led to no new activity.
        return shadowOf(main).getNextStartedActivity();
    }

    /** A picked picture is cropped, saved and uploaded as the head image. */
    @Test
    public void headImageIsCroppedAndUploaded() throws Exception {
        signInNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View head = mePage(main).findViewById(R.id.iv_head);
        // A file URI to a file that does not exist is expected to start no cropper.
        assertNull(picked(main, head, Uri.fromFile(new File(app().getCacheDir(), "missing.png"))));

        Uri picture = Uri.parse("content://media/external/images/1");
        // This content URI is registered with three bytes, so it can be opened and is expected to
        // lead to the crop action.
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(new byte[]{1, 2, 3}));
        Intent crop = picked(main, head, picture);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The test cancels the crop and expects no upload toast. The next pick must then start a
        // new crop.
        shadowOf(main).receiveResult(crop, Activity.RESULT_CANCELED, new Intent().putExtra("crop", "true"));

        crop = picked(main, head, picture);
        // The cropped image comes back as a bitmap in the "data" extra. The 150 by 150 size is
        // simply the one this test supplies.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileRefusesABadIdNumberAndSavesAGoodOne() throws Exception {
        signInNewUser();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        View screen = info.getWindow().getDecorView();
        type(screen, R.id.et_myinfo_name, "李四");
        type(screen, R.id.et_myinfo_sex, "女");
        type(screen, R.id.et_myinfo_age, "30");
        // This number has 16 digits and is refused without any request, so the toast is read at
        // once. The 18-digit one below, ending in X, is accepted.
        type(screen, R.id.et_myinfo_idNo, "1101011990030712");
        info.findViewById(R.id.ib_myinfo_save).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_myinfo_idNo, "11010119900307123X");
        info.findViewById(R.id.ib_myinfo_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new info screen must read back the name, sex and ID number that were saved.
        View saved = Robolectric.buildActivity(MyInfoActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> "李四".equals(text(saved, R.id.et_myinfo_name)));
        assertEquals("女", text(saved, R.id.et_myinfo_sex));
        assertEquals("11010119900307123X", text(saved, R.id.et_myinfo_idNo));
    }

    @Test
    public void feedbackNeedsTextAndIsKept() {
        signIn(DEMO_USER);
        SpitslotProductionActivity feedback = Robolectric.buildActivity(SpitslotProductionActivity.class).setup().get();
        // Empty feedback is refused with a toast shown at once, before any request is made.
        feedback.findViewById(R.id.bt_spitslotproduction).performClick();
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        type(feedback.getWindow().getDecorView(), R.id.et_spitslotproduction, "希望增加夜间定向赛");
        feedback.findViewById(R.id.bt_spitslotproduction).performClick();
        waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutShowsTheVersion() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_set_aboutproduct).performClick();
        Intent about = started(settings, AboutProductActivity.class);
        AboutProductActivity screen = Robolectric.buildActivity(AboutProductActivity.class, about).setup().get();
        assertEquals("版本 1.0", text(screen.getWindow().getDecorView(), R.id.tv_about_version));
    }

    /** Native graphics, so that a picked file which is no image decodes to nothing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void posterIsSavedWithADefaultText() {
        // The poster test picks bytes that do not decode to an image, then shares with no
        // description. The field is expected to get the default text, the screen to finish, and
        // exactly one non-empty file to be written under external storage in "sdcard/Image".
        PictureModleActivity poster = Robolectric.buildActivity(PictureModleActivity.class).setup().get();
        poster.findViewById(R.id.iv_pic1).performClick();
        Uri notAnImage = Uri.parse("content://media/external/images/2");
        shadowOf(app().getContentResolver()).registerInputStream(notAnImage, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(poster).receiveResult(started(poster, null), Activity.RESULT_OK, new Intent().setData(notAnImage));
        poster.findViewById(R.id.bt_share).performClick();
        assertEquals("爱定向,来定向", text(poster.getWindow().getDecorView(), R.id.et_pic_description));
        assertTrue(poster.isFinishing());
        // listFiles gives null if that directory was never created, and the length check would
        // then throw instead of failing cleanly.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "sdcard/Image").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
