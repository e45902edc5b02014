/*
 * Robolectric tests of the profile screen, where one button switches between editing (编辑) and
 * saving (保存). setUp signs up a user, copies a test image into the file store as the old avatar,
 * and puts its URL on the current user before the activity is built. Every test therefore starts
 * from a known nickname, number, sex and avatar. edit fills the nickname and sex boxes, and
 * pickAvatar drives the gallery round trip for a new picture. The tests check a plain save, a save
 * whose new avatar replaces the old file, and saves that validation refuses.
 */
package com.example.administrator.new_svip.ui;

import static com.example.administrator.new_svip.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.entity.MyUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadFileListener;

@RunWith(RobolectricTestRunner.class)
public class My_Information_ActivityTest {

    private My_Information_Activity info;
    private View screen;
    private String oldAvatar;

    @Before
    public void setUp() throws Exception {
        signUp("13800000000", "secret", "小明", null);
        final BmobFile old = new BmobFile(AccountTest.image());
        // The listener is left empty because only the URL matters, and that is read from the file
        // once the upload has had time to run.
        old.uploadblock(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
            }

            @Override
            public void onProgress(Integer value) {
            }
        });
        idle();
        oldAvatar = old.getFileUrl();
        // getCurrentUser returns the signed-in user object itself, so the avatar set here is what
        // the activity loads when it is built next.
        BmobUser.getCurrentUser(MyUser.class).setAvatar(oldAvatar);
        info = Robolectric.buildActivity(My_Information_Activity.class).setup().get();
        screen = info.getWindow().getDecorView();
        idle();
    }

    private void edit(String nickname, String sex) {
        ((EditText) info.findViewById(R.id.my_information_nickname)).setText(nickname);
        ((EditText) info.findViewById(R.id.my_information_sex)).setText(sex);
    }

    /** Picks a new avatar through the gallery (open_code 2) and waits until Luban has compressed it. */
    private void pickAvatar() throws Exception {
        info.findViewById(R.id.my_information_avatar).performClick();
        // Peeking leaves the pending request in place, so the open code, request code and intent
        // can all be read from it in turn.
        assertEquals(2, shadowOf(info).peekNextStartedActivityForResult().intent.getIntExtra("open_code", 0));
        int requestCode = shadowOf(info).peekNextStartedActivityForResult().requestCode;
        android.content.Intent request = shadowOf(info).peekNextStartedActivityForResult().intent;
        SystemGalleryActivity gallery = AccountTest.pick(info, AccountTest.image());
        shadowOf(info).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(1, requestCode);
        // The compressed image path lives in a private field read by reflection. The helper
        // returns only once that field is set, so renaming it breaks every avatar test.
        java.lang.reflect.Field newImagePath = My_Information_Activity.class.getDeclaredField("newImagePath");
        newImagePath.setAccessible(true);
        waitFor(() -> {
            try {
                return newImagePath.get(info) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void editUnlocksAndSavesNicknameAndSex() {
        assertEquals("小明", text(screen, R.id.my_information_nickname));
        assertEquals("13800000000", text(screen, R.id.my_information_number));
        assertEquals("男", text(screen, R.id.my_information_sex));
        // Before the first tap the boxes can't take focus, so the profile stays read-only until 编辑
        // is pressed.
        assertFalse(info.findViewById(R.id.my_information_nickname).isFocusable());
        info.findViewById(R.id.my_information_edit).performClick();
        assertTrue(info.findViewById(R.id.my_information_nickname).isFocusable());
        assertEquals("保存", text(screen, R.id.my_information_edit));
        edit("大明", "女");
        info.findViewById(R.id.my_information_edit).performClick();
        idle();
        assertEquals("资料已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑", text(screen, R.id.my_information_edit));
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        assertEquals("大明", user.getNickname());
        // The sex box holds text but the user stores a boolean: 女 is saved as false. The avatar is
        // unchanged because none was picked.
        assertFalse(user.getSex());
        assertEquals(oldAvatar, user.getAvatar());
    }

    @Test
    public void aNewAvatarIsUploadedAndTheOldOneDeleted() throws Exception {
        info.findViewById(R.id.my_information_edit).performClick();
        pickAvatar();
        info.findViewById(R.id.my_information_edit).performClick();
        idle();
        assertEquals("资料已保存", ShadowToast.getTextOfLatestToast());
        String avatar = BmobUser.getCurrentUser(MyUser.class).getAvatar();
        // The new avatar is a .jpg file URL whose path exists, and the old avatar's file is gone,
        // so the save both uploaded the new image and deleted the old one.
        assertTrue(avatar.endsWith(".jpg") && new File(Uri.parse(avatar).getPath()).isFile());
        assertFalse(new File(Uri.parse(oldAvatar).getPath()).exists());

        info.findViewById(R.id.my_information_edit).performClick();
        edit("大明", "男");
        info.findViewById(R.id.my_information_edit).performClick();
        idle();
        assertEquals("资料已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("大明", BmobUser.getCurrentUser(MyUser.class).getNickname());
        // Saving again with no new pick keeps the same avatar URL, so an image is uploaded only
        // once per pick.
        assertEquals(avatar, BmobUser.getCurrentUser(MyUser.class).getAvatar());
    }

    @Test
    public void savingChecksTheFieldsWithAndWithoutANewAvatar() throws Exception {
        info.findViewById(R.id.my_information_edit).performClick();
        edit("", "女");
        info.findViewById(R.id.my_information_edit).performClick();
        idle();
        assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());
        // 未知 is neither 男 nor 女, so it fails the sex check. Neither refused save changes the
        // stored nickname.
        edit("大明", "未知");
        info.findViewById(R.id.my_information_edit).performClick();
        idle();
        assertEquals("请输入正确的性别", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", BmobUser.getCurrentUser(MyUser.class).getNickname());
        assertEquals("保存", text(screen, R.id.my_information_edit));
        // Both refusals repeat with a picked avatar waiting, and the old avatar must still be in
        // place afterwards.
        pickAvatar();
        edit("大明", "未知");
        info.findViewById(R.id.my_information_edit).performClick();
        idle();
        assertEquals("请输入正确的性别", ShadowToast.getTextOfLatestToast());
        edit("", "女");
        info.findViewById(R.id.my_information_edit).performClick();
        idle();
        assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", BmobUser.getCurrentUser(MyUser.class).getNickname());
        assertEquals(oldAvatar, BmobUser.getCurrentUser(MyUser.class).getAvatar());
    }
}
