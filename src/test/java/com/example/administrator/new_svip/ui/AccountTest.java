/*
 * Covers logging in and registering. Each test signs up one known user and opens Login_Activity,
 * and logIn types into its fields, clicks login and idles. Registration runs from the login screen
 * through SystemGalleryActivity, which launches a system pick, receives a generated image and
 * forwards to Register_Activity. The test then waits for the avatar upload before submitting, and
 * logs the new user in to check the nickname, the sex and the stored avatar, which must be smaller
 * than the picked image. A separate test walks the register form's checks for empty fields, phone
 * length and mismatched passwords.
 */
package com.example.administrator.new_svip.ui;

import static com.example.administrator.new_svip.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.example.administrator.new_svip.MainActivity;
import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.entity.MyUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import cn.bmob.v3.BmobUser;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Login_Activity login;

    @Before
    public void setUp() {
        signUp("13800000000", "secret", "小明", null);
        login = Robolectric.buildActivity(Login_Activity.class).setup().get();
    }

    /** A real image of noise, larger than Luban's ignoreBy of 100 KB, as a gallery would hold. */
    static File image() throws Exception {
        // 300x300 pixels of random colour hold about 270 KB of raw data that barely compresses as
        // PNG. The fixed seed makes the image identical on every run.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File file = File.createTempFile("gallery", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Opens the gallery screen that from started, picks the file in the system picker and returns the gallery. */
    static SystemGalleryActivity pick(Activity from, File file) {
        // The launching intent is peeked, not consumed, so next can still take it from the queue.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        SystemGalleryActivity gallery = next(from, SystemGalleryActivity.class);
        ShadowActivity.IntentForResult picker = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // A file URI to the image is returned as a successful pick result.
        shadowOf(gallery).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(gallery.isFinishing());
        assertNotNull(intent);
        return gallery;
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void logIn(String phone, String password) {
        type(login, R.id.et_login_phoneNumber, phone);
        type(login, R.id.et_login_password, password);
        login.findViewById(R.id.login_btn_login).performClick();
        idle();
    }

    @Test
    public void logInOpensMainActivity() {
        logIn("13800000000", "secret");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInRefusesAWrongPasswordAndAnEmptyField() {
        logIn("13800000000", "wrong");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        // A password of one space counts as empty, so the empty-field toast replaces the login
        // attempt.
        logIn("13800000000", " ");
        assertEquals("输入框内不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerThroughTheGalleryThenLogIn() throws Exception {
        File avatar = image();
        login.findViewById(R.id.login_btn_register).performClick();
        // The login screen opens the gallery with open_code 1.
        assertEquals(1, shadowOf(login).peekNextStartedActivity().getIntExtra("open_code", 0));
        // Once it has the picked image, the gallery starts Register_Activity.
        Intent intent = shadowOf(pick(login, avatar)).getNextStartedActivity();
        assertEquals(Register_Activity.class.getName(), intent.getComponent().getClassName());
        // Only created: the main looper has not run, so the avatar is still being compressed.
        Register_Activity register = Robolectric.buildActivity(Register_Activity.class, intent).create().get();

        type(register, R.id.et_register_phoneNumber, "13900000000");
        type(register, R.id.et_register_nickname, "小红");
        type(register, R.id.et_register_password, "pass1");
        type(register, R.id.et_register_password1, "pass1");
        register.findViewById(R.id.rb_register_girl).performClick();
        register.findViewById(R.id.register_btn_register).performClick();
        // Submitting before the avatar URL is set shows the wait toast and leaves the screen open.
        assertEquals("头像正在上传，请稍候", ShadowToast.getTextOfLatestToast());
        // avatarImageUrl is filled in only after compression and upload finish, and waitFor runs
        // the looper until then.
        waitFor(() -> register.avatarImageUrl != null);
        assertFalse(register.isFinishing());
        // The second submit, now with an avatar URL, completes the registration.
        register.findViewById(R.id.register_btn_register).performClick();
        idle();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());

        logIn("13900000000", "pass1");
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        assertEquals("小红", user.getNickname());
        // Choosing the girl radio button is stored as sex false.
        assertFalse(user.getSex());
        File uploaded = new File(Uri.parse(user.getAvatar()).getPath());
        // The uploaded file must be smaller than the picked image, which shows that it was
        // compressed.
        assertTrue(uploaded.isFile() && uploaded.length() < avatar.length());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerChecksItsFields() {
        // Set up with no intent; the idle lets started work settle before the empty form is
        // submitted.
        Register_Activity register = Robolectric.buildActivity(Register_Activity.class).setup().get();
        idle();
        register.findViewById(R.id.register_btn_register).performClick();
        assertEquals("输入框内不能为空", ShadowToast.getTextOfLatestToast());

        // Ten digits fail the length check, which is reached before the password mismatch.
        type(register, R.id.et_register_phoneNumber, "1390000000");
        type(register, R.id.et_register_nickname, "小红");
        type(register, R.id.et_register_password, "pass1");
        type(register, R.id.et_register_password1, "pass2");
        register.findViewById(R.id.register_btn_register).performClick();
        assertEquals("请输入11位的手机号码", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_register_phoneNumber, "13900000000");
        register.findViewById(R.id.register_btn_register).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(register.isFinishing());
    }
}
