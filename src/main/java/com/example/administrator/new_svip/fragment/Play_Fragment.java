/*
 * Builds the play section: eleven topic tabs, each its own fragment, paged by a ViewPager and
 * labelled by a SlidingTabLayout, plus a search icon that for now only shows a notice. initView
 * first finds the search icon and registers its click handler. It then fills mFragments in the
 * same order as mTitles, attaches the adapter, and only then links the tab strip to the pager.
 */
package com.example.administrator.new_svip.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.adapter.ViewPagerAdapter;
import com.example.administrator.new_svip.play_fragment.Play_caifu_Fragment;
import com.example.administrator.new_svip.play_fragment.Play_keji_Fragment;
import com.example.administrator.new_svip.play_fragment.Play_meishi_Fragment;
import com.example.administrator.new_svip.play_fragment.Play_qiche_Fragment;
import com.example.administrator.new_svip.play_fragment.Play_shehui_Fragment;
import com.example.administrator.new_svip.play_fragment.Play_shenghuo_Fragment;
import com.example.administrator.new_svip.play_fragment.Play_shijie_Fragment;
import com.example.administrator.new_svip.play_fragment.Play_tiyu_Fragment;
import com.example.administrator.new_svip.play_fragment.Play_xinzhi_Fragment;
import com.example.administrator.new_svip.play_fragment.Play_yinyue_Fragment;
import com.example.administrator.new_svip.play_fragment.Play_yule_Fragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Objects;

public class Play_Fragment extends BaseFragment implements View.OnClickListener {
    private View myView;
    private ImageView fragment_play_search;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Eleven titles; entry i labels mFragments entry i, so a new topic goes into both lists at the
     * same position, e.g. 美食 at index 9 pairs with Play_meishi_Fragment.
     */
    private String[] mTitles = {"新知", "社会", "世界", "体育", "生活", "科技", "娱乐", "财富", "汽车", "美食", "音乐"};

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        this.myView = view;
        // myInitView has to run before myClick, because myClick calls a method on the view that
        // myInitView looks up.
        myInitView();
        myClick();

        mFragments.add(new Play_xinzhi_Fragment());
        mFragments.add(new Play_shehui_Fragment());
        mFragments.add(new Play_shijie_Fragment());
        mFragments.add(new Play_tiyu_Fragment());
        mFragments.add(new Play_shenghuo_Fragment());
        mFragments.add(new Play_keji_Fragment());
        mFragments.add(new Play_yule_Fragment());
        mFragments.add(new Play_caifu_Fragment());
        mFragments.add(new Play_qiche_Fragment());
        mFragments.add(new Play_meishi_Fragment());
        mFragments.add(new Play_yinyue_Fragment());

        //step2,取得ViewPager
        ViewPager viewPager = myView.findViewById(R.id.vp_play);
        //step3,创建和注册ViewPager的适配器
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mFragments, mTitles));
        //注意：该行代码只能放置在viewPager.setAdapter之后

        //step4,取得Tab页面元素并同ViewPager相关联
        SlidingTabLayout tabLayout = myView.findViewById(R.id.tl_play);
        // Linked after setAdapter because the tab strip reads the pager's adapter; requireNonNull
        // throws if the fragment has no activity.
        tabLayout.setViewPager(viewPager, mTitles, Objects.requireNonNull(getActivity()), mFragments);

        //step5,（可选）设置当前显示的Tab
        viewPager.setCurrentItem(0);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_play_layout;
    }

    private void myClick() {
        fragment_play_search.setOnClickListener(this);
    }

    private void myInitView() {
        fragment_play_search = myView.findViewById(R.id.fragment_play_search);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_play_search:
                // The search icon only shows a toast saying search is coming soon; nothing is
                // opened.
                Toast.makeText(myView.getContext(), "搜索功能即将上线", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
