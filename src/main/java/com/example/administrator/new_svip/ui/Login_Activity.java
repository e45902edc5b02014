/*
 * Logs a user in with a phone number and password through the BmobSDK, or starts registration by
 * first picking an avatar. A successful login opens MainActivity and finishes this screen. A
 * failed one shows the SDK's error message in a toast. Register opens SystemGalleryActivity with
 * open_code 1, which opens Register_Activity once an image is picked.
 */
package com.example.administrator.new_svip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.example.administrator.new_svip.MainActivity;
import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.entity.MyUser;

/**
 * 功能：使用BmobSDK实现登录账号，注册时先从系统图库选择头像
 */
public class Login_Activity extends AppCompatActivity implements View.OnClickListener{

    EditText et_login_phoneNumber;                      //  电话号码输入框
    EditText et_login_password;                         //  密码输入框
    Button login_btn_login;                             //  登录按钮
    Button login_btn_register;                          //  注册按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        setTitle("登录_SVIP账号");
        initView();
        loginClick();
    }

    /**
     * 功能：把点击事件放置到这里
     */
    private void loginClick() {
        login_btn_login.setOnClickListener(this);
        login_btn_register.setOnClickListener(this);
    }

    /**
     * 功能:	绑定布局文件
     */
    private void initView() {
        et_login_phoneNumber = findViewById(R.id.et_login_phoneNumber);
        et_login_password = findViewById(R.id.et_login_password);
        login_btn_login = findViewById(R.id.login_btn_login);
        login_btn_register = findViewById(R.id.login_btn_register);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //  点击事件之---------点击登录
            case R.id.login_btn_login:
                String username = et_login_phoneNumber.getText().toString().trim();
                String password = et_login_password.getText().toString().trim();
                // Both trimmed fields must be non-empty. A password of only spaces counts as
                // empty, and a password with outer spaces is sent without them.
                if(!TextUtils.isEmpty(username) &!TextUtils.isEmpty(password)){
                    MyUser user = new MyUser();
                    user.setUsername(username);
                    user.setPassword(password);
                    // login is asynchronous: the click returns at once, and the outcome arrives in
                    // done, where a null exception means success.
                    user.login(new SaveListener<MyUser>() {
                        @Override
                        public void done(MyUser myUser, BmobException e) {
                            if (e == null) {
                                Toast.makeText(Login_Activity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(Login_Activity.this, MainActivity.class));
                                // finish removes the login screen, so Back from MainActivity does
                                // not return here.
                                finish();
                            } else {
                                Toast.makeText(Login_Activity.this, "登录失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                else{
                    Toast.makeText(this,"输入框内不能为空",Toast.LENGTH_SHORT).show();
                }
                break;
            //  点击事件之---------点击注册，先选择头像
            case R.id.login_btn_register:
                Intent intent = new Intent(Login_Activity.this, SystemGalleryActivity.class);
                // open_code 1 makes SystemGalleryActivity open Register_Activity with the picked
                // image's path. Without this extra, the gallery screen just closes after the pick.
                intent.putExtra("open_code",1);
                startActivity(intent);
                break;
        }
    }
}
