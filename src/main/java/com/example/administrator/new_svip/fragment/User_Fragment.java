package com.example.administrator.new_svip.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.entity.MyUser;
import com.example.administrator.new_svip.entity.Update_Number;
import com.example.administrator.new_svip.ui.My_Information_Activity;
import com.example.administrator.new_svip.ui.Web_Activity;
import com.othershe.library.NiceImageView;

public class User_Fragment extends BaseFragment implements View.OnClickListener {
    private View myVeiw;
    private NiceImageView user_avatar;
    private TextView user_name,user_number;
    private LinearLayout user_information,user_play_record,user_red_pocket,user_donate,user_update;
    private ImageView user_update_new_image;
    private TextView user_update_new_text;
    /**
     * Set only by a successful version query; until then it stays false, so tapping update before
     * the reply or after a failed query reports the app as current.
     */
    private boolean toDownload;
    /**
     * The version this build compares against the server record's version_number.
     */
    private int version_number = 18 ;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        this.myVeiw = view;
        myInitView();
        myClick();
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // The user is dereferenced without a null check, so this screen requires a signed-in
        // session.
        MyUser bmobUser = BmobUser.getCurrentUser(MyUser.class);
        // A missing avatar URL falls back to the launcher icon; otherwise Glide loads it with that
        // icon as placeholder, leaves the image untransformed, and cross-fades it in.
        if (bmobUser.getAvatar() != null){
            RequestOptions options = new RequestOptions().dontTransform().placeholder(R.drawable.ic_launcher);
            Glide.with(myVeiw.getContext()).load(bmobUser.getAvatar()).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(user_avatar);
        }else{
            user_avatar.setImageResource(R.drawable.ic_launcher);
        }

        user_name.setText(bmobUser.getNickname());

        user_number.setText("会员号：" + bmobUser.getUsername());

        BmobQuery<Update_Number> bmobQuery = new BmobQuery<>();
        // Fetches one Update_Number record by its fixed object id; done receives either the record
        // or an exception.
        bmobQuery.getObject("1859b2d5d7", new QueryListener<Update_Number>() {
            @Override
            public void done(Update_Number updateNumber, BmobException e) {
                if(e == null){
                    // Only a strictly higher server number means an update: 19 > 18 shows the
                    // new-version image and enables the download page, while 18 shows the
                    // up-to-date text.
                    if (updateNumber.getVersion_number() > version_number){
                        user_update_new_image.setVisibility(View.VISIBLE);
                        user_update_new_text.setVisibility(View.GONE);
                        toDownload = true;
                    }else{
                        user_update_new_text.setVisibility(View.VISIBLE);
                        user_update_new_image.setVisibility(View.GONE);
                        toDownload = false;
                    }
                }else{
                    Toast.makeText(myVeiw.getContext(), "版本查询失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_user_layout;
    }

    /**
     * Relies on myInitView having assigned these fields first.
     */
    private void myClick() {
        user_information.setOnClickListener(this);
        user_play_record.setOnClickListener(this);
        user_red_pocket.setOnClickListener(this);
        user_donate.setOnClickListener(this);
        user_update.setOnClickListener(this);
    }

    private void myInitView() {
        user_avatar = myVeiw.findViewById(R.id.user_avatar);
        user_name = myVeiw.findViewById(R.id.user_name);
        user_number = myVeiw.findViewById(R.id.user_number);
        user_information = myVeiw.findViewById(R.id.user_information);
        user_play_record = myVeiw.findViewById(R.id.user_play_record);
        user_red_pocket = myVeiw.findViewById(R.id.user_red_pocket);
        user_donate = myVeiw.findViewById(R.id.user_donate);
        user_update = myVeiw.findViewById(R.id.user_update);

        user_update_new_image = myVeiw.findViewById(R.id.user_update_new_image);
        user_update_new_text = myVeiw.findViewById(R.id.user_update_new_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_information:
                startActivity(new Intent(myVeiw.getContext(), My_Information_Activity.class));
                break;
            case R.id.user_play_record:
                Toast.makeText(myVeiw.getContext(), "该模块暂未完善", Toast.LENGTH_SHORT).show();
                break;
            case R.id.user_red_pocket:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Opens this link with ACTION_VIEW, so the system picks the app that handles it.
                Uri content_url = Uri.parse("https://qr.alipay.com/PLACEHOLDER_CODE");
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.user_donate:
                ClipboardManager cm = (ClipboardManager) myVeiw.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies a fixed account string to the clipboard under a plain-text label, then
                // confirms with a toast.
                ClipData mClipData = ClipData.newPlainText("支付宝账号", "10000000000");
                cm.setPrimaryClip(mClipData);
                Toast.makeText(myVeiw.getContext(), "支付宝账号已复制到剪切板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.user_update:
                // Opens the update notice in Web_Activity, passing its title and address under the
                // web_name and web_url keys.
                if (toDownload){
                    Intent intent1 = new Intent(myVeiw.getContext(), Web_Activity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("web_name", "版本更新");
                    bundle1.putString("web_url", "http://svip.example/dy/notice_svip.html");
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }else{
                    Toast.makeText(myVeiw.getContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every start, so an avatar or nickname changed while another screen was in front
     * shows up on return; it repeats initData's avatar and nickname steps but not the member
     * number or the version check.
     */
    @Override
    public void onStart() {
        super.onStart();

        MyUser bmobUser = BmobUser.getCurrentUser(MyUser.class);
        if (bmobUser.getAvatar() != null){
            RequestOptions options = new RequestOptions().dontTransform().placeholder(R.drawable.ic_launcher);
            Glide.with(myVeiw.getContext()).load(bmobUser.getAvatar()).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(user_avatar);
        }else{
            user_avatar.setImageResource(R.drawable.ic_launcher);
        }

        user_name.setText(bmobUser.getNickname());
    }
}
