/*
 * Stand-in for MBottomBar's BottomBar, which no registry serves: a row of tabs (icon over title),
 * each showing its fragment in the container; the others are hidden, not rebuilt.
 */
package com.truemi.mbottombar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.truemi.mbottombar.callback.IBottomBarOnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one equal-width text tab, icon above title, for each added item when create runs, then
 * selects the given index. Selecting adds a fragment to the container the first time it is shown
 * and hides the others in one transaction. init must precede create.
 */
public class BottomBar extends LinearLayout {

    private FragmentManager mFragmentManager;
    private int mContainerId;
    private int mTabBackground;
    private final List<String> mTitles = new ArrayList<>();
    private final List<Drawable> mIcons = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();
    private IBottomBarOnClick mOnBottomBarOnClick;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void init(FragmentManager fragmentManager, int containerId) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    public void setRippleColor(int drawableId) {
        mTabBackground = drawableId;
    }

    public void addItem(String title, Drawable icon, Fragment fragment, boolean showDot) {
        mTitles.add(title);
        mIcons.add(icon);
        mFragments.add(fragment);
    }

    public void create(int index) {
        removeAllViews();
        for (int i = 0; i < mTitles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mTitles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, mIcons.get(i), null, null);
            if (mTabBackground != 0) {
                tab.setBackgroundResource(mTabBackground);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (mOnBottomBarOnClick != null) {
                        mOnBottomBarOnClick.onClickBar(v, position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(index);
    }

    private void select(int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            getChildAt(i).setSelected(i == index);
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(mContainerId, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    public void setOnBottomBarOnClick(IBottomBarOnClick onBottomBarOnClick) {
        mOnBottomBarOnClick = onBottomBarOnClick;
    }
}
