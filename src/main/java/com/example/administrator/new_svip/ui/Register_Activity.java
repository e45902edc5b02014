/*
 * Creates a new Bmob account from a phone number, nickname, password typed twice, sex and an
 * avatar picked before this screen. The avatar path arrives in the launching Intent. onCreate
 * previews it, compresses it with Luban and uploads the result in the background, storing the URL
 * in avatarImageUrl and clearing avatarUploading once that chain ends, successfully or not.
 * Tapping register validates the input and refuses while the upload is still running. It then
 * signs up a MyUser whose phone number equals its username and closes the screen on success.
 */
package com.example.administrator.new_svip.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.entity.MyUser;
import com.othershe.library.NiceImageView;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 功能：使用BmobSDK实现注册账号
 */
public class Register_Activity extends AppCompatActivity implements View.OnClickListener{

    EditText et_register_phoneNumber;                   //  电话号码输入框
    EditText et_register_nickname;                      //  昵称输入框
    EditText et_register_password;                      //  密码输入框
    EditText et_register_password1;                     //  再次输入密码
    RadioGroup rg_register;                             //  选择性别
    Button register_btn_register;                       //  确定注册按钮
    NiceImageView NiceImageView_register_avatar;        //  显示头像的控件

    /**
     * Stays true when neither radio button is checked, because the checks in onClick match only
     * the two known ids.
     */
    private boolean isBoy=true;               //  用户的性别
    /**
     * Filled only after both compression and upload succeed. Registering after either fails
     * stores a null avatar.
     */
    String avatarImageUrl;                              //  头像的地址，可为null
    /**
     * True until the compression or the upload of the avatar has ended, well or not.
     */
    private boolean avatarUploading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        setTitle("注册_SVIP账号");
        initView();
        registerClick();

        // The extra is a file path, used both for the preview and for compression.
        Intent intent = getIntent();
        String avatarImagePath = intent.getStringExtra("ImageUri");
        // The preview shows the uncompressed image while compression and upload run.
        Bitmap bm = BitmapFactory.decodeFile(avatarImagePath);
        NiceImageView_register_avatar.setImageBitmap(bm);

        //  使用鲁班压缩头像后上传
        Luban.with(this)
                .load(intent.getStringExtra("ImageUri"))
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // This is the compressed file, or the original when it is 100 KB or less
                        // because of ignoreBy(100).
                        String compressedPath = file.getAbsolutePath();
                        final BmobFile bmobFile = new BmobFile(new File(compressedPath));
                        // The upload is asynchronous; its done callback ends the wait that onClick
                        // checks.
                        bmobFile.uploadblock(new UploadFileListener() {
                            @Override
                            public void done(BmobException e) {
                                // Cleared before the result is checked, so a failed upload also
                                // unblocks registration, with a null avatar URL.
                                avatarUploading = false;
                                if(e==null){
                                    // Assigned on a callback; registering waits for it.
                                    avatarImageUrl = bmobFile.getFileUrl();
                                }
                                else{
                                    // avatarImageUrl stays null, and the account is created
                                    // without an avatar.
                                    Toast.makeText(Register_Activity.this,"上传文件失败："+e.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onProgress(Integer value) {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No upload follows a failed compression, so registration goes ahead with
                        // a null avatar.
                        avatarUploading = false;
                        Toast.makeText(Register_Activity.this,"鲁班压缩失败",Toast.LENGTH_SHORT).show();
                    }
                }).launch();        //  启动

    }

    /**
     * 功能：把点击事件放置到这里
     */
    private void registerClick() {

        register_btn_register.setOnClickListener(this);
    }

    /**
     * 功能:	绑定布局文件
     */
    private void initView() {
        //  EditText
        et_register_phoneNumber = findViewById(R.id.et_register_phoneNumber);
        et_register_nickname = findViewById(R.id.et_register_nickname);
        et_register_password = findViewById(R.id.et_register_password);
        et_register_password1 = findViewById(R.id.et_register_password1);
        //  RadioGroup
        rg_register = findViewById(R.id.rg_register);
        //  Button
        register_btn_register = findViewById(R.id.register_btn_register);
        //  NiceImageView
        NiceImageView_register_avatar = findViewById(R.id.NiceImageView_register_avatar);
    }

    /**
     * 功能：获取用户输入的手机号、昵称、密码、确认密码等信息
     * 判断用户的输入信息，并弹出toast提示
     * 最后通过Bmob的SDK实现注册账号
     */
    @Override
    public void onClick(View v) {
        // Only the register button is wired to this listener.
        switch (v.getId()){
            //  点击事件之---------点击注册
            case R.id.register_btn_register:
                // The trimmed phone number is used both as the username and as the mobile number.
                String username = et_register_phoneNumber.getText().toString().trim();
                String nickname = et_register_nickname.getText().toString().trim();
                String password = et_register_password.getText().toString().trim();
                String password1 = et_register_password1.getText().toString().trim();

                // All four fields must be non-empty before any other check runs.
                if(!TextUtils.isEmpty(username)
                        &!TextUtils.isEmpty(nickname)
                        &!TextUtils.isEmpty(password)
                        &!TextUtils.isEmpty(password1)){
                    // Counts the trimmed username, which is the one registered.
                    if(username.length()==11) {
                        // Compares trimmed values, so "abc " and "abc" count as the same password.
                        if (password.equals(password1)) {

                            //  读取当前选中的性别
                            int checkedId = rg_register.getCheckedRadioButtonId();
                            // Reads the radio group at tap time, so the last selection before
                            // registering wins.
                            if (checkedId == R.id.rb_register_boy) {
                                isBoy = true;
                            } else if (checkedId == R.id.rb_register_girl) {
                                isBoy = false;
                            }
                            // Blocks sign-up until the avatar chain ends; the typed fields are
                            // kept, so the user only taps again.
                            if (avatarUploading) {
                                Toast.makeText(this, "头像正在上传，请稍候", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // avatarImageUrl may be null here if compression or upload failed.
                            MyUser user = new MyUser();
                            user.setAvatar(avatarImageUrl);
                            user.setUsername(username);
                            user.setNickname(nickname);
                            user.setPassword(password);
                            user.setSex(isBoy);
                            user.setMobilePhoneNumber(username);
                            // Sign-up is asynchronous; the screen closes only from the success
                            // callback.
                            user.signUp(new SaveListener<MyUser>() {
                                @Override
                                public void done(MyUser user, BmobException e) {
                                    if (e == null) {
                                        Toast.makeText(Register_Activity.this, "注册成功", Toast.LENGTH_SHORT).show();
                                        //  注册成功后关闭当前页面
                                        finish();
                                    } else {
                                        // The screen stays open for a retry, and the avatar URL
                                        // already obtained is reused.
                                        Toast.makeText(Register_Activity.this, "注册失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                        else {
                            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        // Only the length is checked, so an 11-character string of any characters
                        // passes, while "1380013800" (10 digits) is rejected.
                        Toast.makeText(this,"请输入11位的手机号码",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(this,"输入框内不能为空",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
