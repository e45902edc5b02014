/*
 * Shared base for the list fragments. It inflates the layout that a subclass names, then passes
 * the new view to the subclass's initView before returning it.
 */
package com.example.administrator.new_svip.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {



        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself. Attaching it here as well would add it twice.
        View view = inflater.inflate(setLayoutResourceId(), container, false);
        // Runs before onCreateView returns, so subclasses can find child views and start loading
        // before the view is attached.
        initView(view, savedInstanceState);
        return view;
    }



    /**
     * 初始化控件
     *
     * @param views      父视图
     * @param savedInstanceState 缓存对象
     */
    protected abstract void initView(View views, Bundle savedInstanceState);

    /**
     * 加载布局
     *
     * @return 布局ID值
     */
    protected abstract int setLayoutResourceId();


}
