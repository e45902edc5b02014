/*
 * Hosts the main screen: a bottom bar switches between three fragments (film, video, user) in one
 * container, and when the activity is destroyed it deletes the video cache directory and reports
 * the result in a toast. onCreate inflates the layout first so that the bar view can be found, and
 * then builds the bar and hides the action bar.
 */
package com.example.administrator.new_svip;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.example.administrator.new_svip.fragment.Film_Fragment;
import com.example.administrator.new_svip.fragment.Play_Fragment;
import com.example.administrator.new_svip.fragment.User_Fragment;
import com.example.administrator.new_svip.util.DeleteFileUtil;
import com.truemi.mbottombar.BottomBar;
import com.truemi.mbottombar.callback.IBottomBarOnClick;

public class MainActivity extends AppCompatActivity implements IBottomBarOnClick {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        hideActionBar();
    }

    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    private void initView() {
        /*主页面控件功能*/
        BottomBar mBottomBar = findViewById(R.id.main_bottom_bar);
        // init has to run before addItem and create, because it binds the bar to this activity's
        // fragment manager and to the container that shows the selected fragment.
        mBottomBar.init(getSupportFragmentManager(), R.id.main_fragment_fl_home);
        mBottomBar.setRippleColor(R.drawable.main_bottom_bar_bg);
        mBottomBar.addItem("电影",getResources().getDrawable(R.drawable.bottom_bar_selected_film), new Film_Fragment(),false);
        mBottomBar.addItem("视频",getResources().getDrawable(R.drawable.bottom_bar_selected_play), new Play_Fragment(),false);
        mBottomBar.addItem("我的",getResources().getDrawable(R.drawable.bottom_bar_selected_user), new User_Fragment(),false);
        // create(0) builds the tabs from the three items added above and selects index 0, which is
        // the film tab.
        mBottomBar.create(0);
        mBottomBar.setOnBottomBarOnClick(this);
    }

    /**
     * Registered as the bar's click listener at the end of initView; the body is empty, so a tap
     * adds no behavior here.
     */
    @Override
    public void onClickBar(View view, int position) {

    }


    //程序关闭时删除播放数据缓存
    @Override
    protected void onDestroy() {
        super.onDestroy();
        String path = "/storage/emulated/0/Android/data/com.example.administrator.new_svip/files/VideoCache";
        // The returned flag alone picks the toast: true reports that cleanup finished, and false
        // reports that no cache was found.
        boolean isDelete = DeleteFileUtil.deleteDirectory(path);
        if (isDelete) {
            Toast.makeText(this,"自动清理已完成", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "未发现视频缓存垃圾", Toast.LENGTH_SHORT).show();
        }
    }
}
