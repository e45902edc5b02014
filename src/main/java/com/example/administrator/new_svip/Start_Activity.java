/*
 * Shows a splash screen, initializes the Bmob backend, and after one second sends the user to the
 * main screen if a logged-in user is cached, or to the login screen if not. Both branches finish
 * the splash activity so that Back does not return to it.
 */
package com.example.administrator.new_svip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;

import com.example.administrator.new_svip.entity.MyUser;
import com.example.administrator.new_svip.ui.Login_Activity;

public class Start_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_layout);
        // Bmob must be initialized here, before autoLogin calls getCurrentUser.
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
        hideActionBar();

        // The Handler is created on the main thread, so autoLogin runs there 1000 ms later and can
        // start activities and show toasts.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                autoLogin();
            }
        }, 1000);
    }
    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
    private void autoLogin(){
        MyUser myUser = BmobUser.getCurrentUser(MyUser.class);
        if (myUser!=null){
            Toast.makeText(Start_Activity.this,"您的账号已自动登录",Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Start_Activity.this,MainActivity.class));
            finish();
        }else {
            startActivity(new Intent(Start_Activity.this,Login_Activity.class));
            finish();
        }

    }
}
