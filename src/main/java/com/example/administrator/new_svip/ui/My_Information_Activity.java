/*
 * Shows the signed-in user's profile (avatar, nickname, member number, sex) read from the Bmob
 * current user, and lets the nickname, sex and avatar be edited and saved back. onCreate binds the
 * views, fills them from the cached user, then locks every field. The edit button toggles, through
 * the editable flag, between unlocking the fields and saving them. In edit mode a tap on the
 * avatar opens SystemGalleryActivity. The picked image is previewed and compressed with Luban into
 * newImagePath. Saving uploads that file if present, deletes the previous avatar when one existed,
 * then updates the user record; only a successful update returns the screen to view mode.
 */
package com.example.administrator.new_svip.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.entity.MyUser;
import com.othershe.library.NiceImageView;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 功能：用于更改用户资料
 */
public class My_Information_Activity extends AppCompatActivity implements View.OnClickListener{

    private EditText my_information_nickname;
    private EditText my_information_number;
    private EditText my_information_sex;
    private TextView my_information_edit;
    private NiceImageView my_information_avatar;
    /**
     * True means the next tap on the edit button unlocks the fields; false means the next tap
     * saves them.
     */
    private boolean editable = true;
    /**
     * Tells whether the server record holds an avatar URL, which decides whether saving must
     * delete the old file before updating the record.
     */
    private boolean haveAvatar;
    /**
     * Null means no new avatar was picked, so saving skips the upload. It is set only when
     * compression succeeds, and cleared once that avatar is saved.
     */
    private String newImagePath;                            //  保存修改后的头像路径
    /**
     * Avatar URL read at load time or last saved; used to delete the old file once a new one has
     * been uploaded.
     */
    private String oldImagePath;                            //  保存获取的旧头像的地址
    /**
     * Kept so the number field can be restored after it has shown the hint text during editing.
     */
    private String svip_number;                             //  保存会员号码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must run before initData and myClick because both use the bound
        // views, and initEditorState locks the fields only after they are filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information_layout);
        hideActionBar();
        initView();
        initData();
        myClick();
        initEditorState();
    }

    /**
     * 功能：为了回显用户资料
     */
    private void initData(){
        // Every field below is read from this cached user object, so the screen assumes a
        // signed-in user.
        MyUser user = BmobUser.getCurrentUser(MyUser.class);

        // A null avatar means the default icon is shown and there is no old file to delete on the
        // next save.
        if(user.getAvatar()!=null){                                     //  如果用户有头像
            haveAvatar = true;
            oldImagePath = user.getAvatar();
            // dontTransform stops Glide from rescaling the image; the placeholder shows while the
            // URL loads.
            RequestOptions options = new RequestOptions().dontTransform().placeholder(R.drawable.ic_launcher);
            Glide.with(this).load(user.getAvatar())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(my_information_avatar);
        }
        else{
            haveAvatar = false;
            my_information_avatar.setImageResource(R.drawable.ic_launcher);
        }
        my_information_nickname.setText(user.getNickname());
        my_information_number.setText(user.getUsername());
        svip_number = user.getUsername();
        // true is shown as 男 and false as 女; saving maps the same two strings back to the boolean.
        if(user.getSex()){
            my_information_sex.setText("男");
        }
        else{
            my_information_sex.setText("女");
        }
    }

    /**
     * 功能：指定初始化状态下的EditText的状态
     */
    private void initEditorState() {
        // The number field is never unlocked later; only nickname and sex become editable in edit
        // mode.
        set_editable(my_information_nickname,false);
        set_editable(my_information_number,false);
        set_editable(my_information_sex,false);
    }

    /**
     * 功能：设置编辑按钮的点击事件
     */
    private void myClick() {
        my_information_edit.setOnClickListener(this);
    }

    /**
     * 功能：初始化该Activity上的控件
     */
    private void initView() {
        my_information_nickname = findViewById(R.id.my_information_nickname);
        my_information_number = findViewById(R.id.my_information_number);
        my_information_sex =findViewById(R.id.my_information_sex);
        my_information_edit = findViewById(R.id.my_information_edit);
        my_information_avatar = findViewById(R.id.my_information_avatar);
    }

    /**
     * 功能：指定是否可被编辑
     * @param editText
     * @param isFocusable true为可编辑，false为不可编辑
     */
    private void set_editable(EditText editText,boolean isFocusable){

        // With both flags off, the field cannot take focus, so the keyboard never opens;
        // touch-mode focus is what lets a tap start editing.
        editText.setFocusable(isFocusable);
        editText.setFocusableInTouchMode(isFocusable);
    }

    /**
     * 功能：隐藏标题头
     */
    private void hideActionBar(){

        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.hide();
        }
    }

    /**
     * 功能：设置控件的点击事件如下：
     * 1.修改头像并点击，能进入系统图库返回图片地址
     * 2.点击编辑使昵称和性别的编辑框可编辑，再次点击，把用户资料保存
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_information_edit:
                // First tap: enter edit mode.
                if(editable){
                    // The avatar listener is attached only here, so the picture cannot be changed
                    // before edit mode; nothing removes it after saving.
                    my_information_avatar.setOnClickListener(this);
                    Toast.makeText(My_Information_Activity.this,
                            "资料已可编辑",Toast.LENGTH_SHORT).show();
                    set_editable(my_information_nickname,true);
                    set_editable(my_information_sex,true);
                    // Text is left-aligned while editing; each successful save sets END again for
                    // view mode.
                    my_information_nickname.setGravity(Gravity.START);
                    my_information_sex.setGravity(Gravity.START);
                    my_information_number.setGravity(Gravity.START);
                    // The number field now shows a hint instead of the number; svip_number
                    // restores it after a successful save.
                    my_information_number.setText("(会员号不可更改)");
                    my_information_edit.setText("保存");
                    editable=false;
                }
                else{
                    // Second tap: save. Which path runs depends on whether a compressed avatar is
                    // waiting in newImagePath.
                    Toast.makeText(My_Information_Activity.this,
                            "资料正在保存",Toast.LENGTH_SHORT).show();
                    // Trimmed, so input of only spaces counts as empty.
                    final String nickname = my_information_nickname.getText().toString().trim();
                    final String sex = my_information_sex.getText().toString().trim();
                    // With a new avatar, the upload comes first and the nickname and sex checks
                    // run inside its callback, so bad input is only reported after the file is
                    // uploaded.
                    if(newImagePath!=null){                 //  用户修改了头像
                        final BmobFile bmobFile = new BmobFile(new File(newImagePath));
                        bmobFile.uploadblock(new UploadFileListener() {
                            @Override
                            public void done(BmobException e) {
                                if(e==null){
                                    // Read only after a successful upload, when the file has its
                                    // server URL.
                                    final String avatarImageUrl = bmobFile.getFileUrl();
                                    // Both the nickname and the sex must be non-empty.
                                    if(!TextUtils.isEmpty(nickname)
                                            &!TextUtils.isEmpty(sex)){
                                        // Only the exact strings 男 and 女 are accepted; "男 " passes
                                        // because it was trimmed, while "male" is rejected.
                                        if(sex.equals("男") || sex.equals("女")) {
                                            // The new object carries only the fields set below and
                                            // is applied to the current user's record through its
                                            // objectId.
                                            final MyUser user = new MyUser();
                                            if(haveAvatar){                 //  用户此前已有头像
                                                // The old file is addressed by its stored URL and
                                                // deleted before the record points at the new one.
                                                // If this delete fails, only a toast is shown, the
                                                // record keeps the old URL and the screen stays in
                                                // edit mode.
                                                BmobFile old_file = new BmobFile();
                                                old_file.setUrl(oldImagePath);
                                                old_file.delete(new UpdateListener() {
                                                    @Override
                                                    public void done(BmobException e) {
                                                        if(e==null){        //  旧头像删除成功
                                                            // Cleared at once because the old file no longer
                                                            // exists, so if the update below fails, the next
                                                            // save goes down the branch for users without an
                                                            // avatar.
                                                            haveAvatar = false;
                                                            user.setAvatar(avatarImageUrl);
                                                            user.setNickname(nickname);
                                                            // Maps the validated string back to the boolean sex
                                                            // field.
                                                            if(sex.equals("男")){
                                                                user.setSex(true);
                                                            }
                                                            else if(sex.equals("女")){
                                                                user.setSex(false);
                                                            }
                                                            // Fetched here for its objectId, which selects the
                                                            // record that update changes.
                                                            MyUser currentUser = BmobUser.getCurrentUser(MyUser.class);
                                                            user.update(currentUser.getObjectId(), new UpdateListener() {
                                                                @Override
                                                                public void done(BmobException e) {
                                                                    if(e==null){
                                                                        Toast.makeText(My_Information_Activity.this,"资料已保存",Toast.LENGTH_SHORT).show();
                                                                        // The record now points at the new upload: its URL
                                                                        // becomes the file to delete on the next change, and
                                                                        // clearing newImagePath makes a later save without a
                                                                        // new pick skip the upload.
                                                                        haveAvatar = true;
                                                                        oldImagePath = avatarImageUrl;
                                                                        newImagePath = null;
                                                                        // Undoes each change the edit tap made, back to view
                                                                        // mode.
                                                                        my_information_edit.setText("编辑");
                                                                        editable = true;
                                                                        my_information_number.setText(svip_number);
                                                                        set_editable(my_information_nickname,false);
                                                                        my_information_nickname.setGravity(Gravity.END);
                                                                        my_information_sex.setGravity(Gravity.END);
                                                                        my_information_number.setGravity(Gravity.END);
                                                                        set_editable(my_information_sex,false);
                                                                    }
                                                                    else{
                                                                        // On failure the screen stays in edit mode, so
                                                                        // another tap on save retries, without deleting
                                                                        // the old file again.
                                                                        Toast.makeText(My_Information_Activity.this,"资料保存失败"+e.getMessage(),Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        else{
                                                            // Shows both the Bmob error code and its message.
                                                            Toast.makeText(My_Information_Activity.this,"文件删除失败："
                                                                    +e.getErrorCode()+","+e.getMessage(),
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });

                                            }
                                            else{                           //  用户此前没有头像
                                                // No old file to remove, so the record is updated
                                                // straight away with the new URL.
                                                user.setAvatar(avatarImageUrl);
                                                user.setNickname(nickname);
                                                if(sex.equals("男")){
                                                    user.setSex(true);
                                                }
                                                else if(sex.equals("女")){
                                                    user.setSex(false);
                                                }
                                                // Same update and view-mode restore as in the branch
                                                // with an old avatar.
                                                MyUser currentUser = BmobUser.getCurrentUser(MyUser.class);
                                                user.update(currentUser.getObjectId(), new UpdateListener() {
                                                    @Override
                                                    public void done(BmobException e) {
                                                        if(e==null){
                                                            Toast.makeText(My_Information_Activity.this,"资料已保存",Toast.LENGTH_SHORT).show();
                                                            haveAvatar = true;
                                                            oldImagePath = avatarImageUrl;
                                                            newImagePath = null;
                                                            my_information_edit.setText("编辑");
                                                            editable = true;
                                                            my_information_number.setText(svip_number);
                                                            set_editable(my_information_nickname,false);
                                                            my_information_nickname.setGravity(Gravity.END);
                                                            my_information_sex.setGravity(Gravity.END);
                                                            my_information_number.setGravity(Gravity.END);
                                                            set_editable(my_information_sex,false);
                                                        }
                                                        else{
                                                            // Left in edit mode; newImagePath is still set, so
                                                            // the next save uploads the file again.
                                                            Toast.makeText(My_Information_Activity.this,"资料保存失败"+e.getMessage(),Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                        else{
                                            // The file is already uploaded at this point; the
                                            // screen stays in edit mode for correction.
                                            Toast.makeText(My_Information_Activity.this, "请输入正确的性别", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else{
                                        Toast.makeText(My_Information_Activity.this,"输入框不能为空",Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else{
                                    // Nothing was written to the record; newImagePath is kept, so
                                    // the next save retries the upload.
                                    Toast.makeText(My_Information_Activity.this,"上传头像文件失败："+e.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onProgress(Integer integer) {
                            }
                        });
                    }
                    else if(TextUtils.isEmpty(nickname) || TextUtils.isEmpty(sex)){
                        Toast.makeText(My_Information_Activity.this,"输入框不能为空",Toast.LENGTH_SHORT).show();
                    }
                    else if(!sex.equals("男") && !sex.equals("女")){
                        Toast.makeText(My_Information_Activity.this, "请输入正确的性别", Toast.LENGTH_SHORT).show();
                    }
                    else{       //  用户没有修改头像，正常提交
                        // Without a new avatar, only nickname and sex are set, after the same checks
                        // as with one.
                        MyUser user = new MyUser();
                        user.setNickname(nickname);
                        if(sex.equals("男")){
                            user.setSex(true);
                        }
                        else if(sex.equals("女")){
                            user.setSex(false);
                        }
                        // Same objectId lookup as on the avatar paths.
                        MyUser currentUser = BmobUser.getCurrentUser(MyUser.class);
                        user.update(currentUser.getObjectId(), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if(e==null){
                                    Toast.makeText(My_Information_Activity.this,"资料已保存",Toast.LENGTH_SHORT).show();
                                    // Restores view mode; the avatar state is left as it was since
                                    // nothing about it changed.
                                    my_information_edit.setText("编辑");
                                    editable = true;
                                    my_information_number.setText(svip_number);
                                    set_editable(my_information_nickname,false);
                                    set_editable(my_information_sex,false);
                                    my_information_nickname.setGravity(Gravity.END);
                                    my_information_sex.setGravity(Gravity.END);
                                    my_information_number.setGravity(Gravity.END);
                                }
                                else{
                                    Toast.makeText(My_Information_Activity.this,"资料保存失败"+e.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.my_information_avatar:
                // Request code 1 is the one onActivityResult matches; open_code is passed as 2 to
                // the gallery screen.
                Intent intent = new Intent(My_Information_Activity.this, SystemGalleryActivity.class);
                intent.putExtra("open_code",2);
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK is handled; a cancelled pick leaves the preview and
        // newImagePath unchanged.
        if(requestCode==1 && resultCode==RESULT_OK){
            // The extra holds a file path, since it is passed straight to decodeFile and to Luban.
            String path = data.getStringExtra("ImageUri");
            // The preview shows the original image right away, before compression finishes.
            Bitmap bm = BitmapFactory.decodeFile(path);
            my_information_avatar.setImageBitmap(bm);
            // ignoreBy(100) makes Luban skip compression for files of 100 KB or less and hand back
            // the original file.
            Luban.with(this)
                    .load(path)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // Compression runs in the background, so a save tapped before this
                            // callback still sees the previous value, null or an earlier pick.
                            newImagePath = file.getAbsolutePath();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // newImagePath keeps its previous value here, while the preview
                            // already shows the newly picked image.
                            Toast.makeText(My_Information_Activity.this,"鲁班压缩失败",Toast.LENGTH_SHORT).show();
                        }
                    }).launch();        //  启动
        }
    }
}
