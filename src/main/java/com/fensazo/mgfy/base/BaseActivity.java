/*
 * Template for the app's activities: onCreate stores the activity in mActivity before any subclass
 * hook runs, so the hooks can already use it, and it passes initLayout()'s layout resource id to
 * setContentView. initStatusBar takes a color resource id, not a color value.
 */
package com.fensazo.mgfy.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Sets the content view from initLayout(), then calls initView(), initListener() and initData()
 * in that order.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(initLayout());
        initView();
        initListener();
        initData();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected void initStatusBar(int colorRes) {
        getWindow().setStatusBarColor(getResources().getColor(colorRes));
    }
}
