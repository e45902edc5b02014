/*
 * Stand-in for MBottomBar's tab listener, which no registry serves.
 */
package com.truemi.mbottombar.callback;

import android.view.View;

public interface IBottomBarOnClick {
    void onClickBar(View view, int position);
}
