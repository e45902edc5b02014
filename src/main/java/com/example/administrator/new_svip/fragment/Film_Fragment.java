/*
 * Hosts the film section: a search icon that opens the search screen, and four swipeable tabs
 * (films, TV series, anime, live), each its own fragment in a ViewPager mirrored by a
 * SlidingTabLayout.
 */
package com.example.administrator.new_svip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.adapter.ViewPagerAdapter;
import com.example.administrator.new_svip.ui.Film_Search_Activity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Objects;

public class Film_Fragment extends BaseFragment implements View.OnClickListener {
    private View myView;
    private ImageView fragment_film_search;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles pair with mFragments by index, so both must keep the same order and length.
     */
    private String[] mTitles = {"电影", "电视剧", "动漫", "直播"};

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        this.myView = view;
        // fragment_film_search is looked up here and must be set before the listener is registered
        // below.
        myInitVeiw();

        mFragments.add(new Film_DianYing_Fragment());
        mFragments.add(new Film_DianShiJu_Fragment());
        mFragments.add(new Film_DongMan_Fragment());
        mFragments.add(new ZhiBo_Fragment());

        //step2,取得ViewPager
        ViewPager viewPager = myView.findViewById(R.id.vp_film);
        //step3,创建和注册ViewPager的适配器
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mFragments, mTitles));
        //注意：该行代码只能放置在viewPager.setAdapter之后
        //step4,取得Tab页面元素并同ViewPager相关联
        SlidingTabLayout tabLayout = myView.findViewById(R.id.tl_film);
        // The tab strip reads the pager's adapter, so it is linked only after setAdapter;
        // requireNonNull throws at once if the fragment has no activity.
        tabLayout.setViewPager(viewPager, mTitles, Objects.requireNonNull(getActivity()), mFragments);
        //step5,（可选）设置当前显示的Tab
        viewPager.setCurrentItem(0);

        fragment_film_search.setOnClickListener(this);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_film_layout;
    }

    private void myInitVeiw() {
        fragment_film_search = myView.findViewById(R.id.fragment_film_search);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_film_search:
                startActivity(new Intent(myView.getContext(), Film_Search_Activity.class));
                break;
        }
    }
}
