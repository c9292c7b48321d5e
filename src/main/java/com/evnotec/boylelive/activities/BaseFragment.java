/*
 * Subclasses only supply an address; this class builds the web view, loads it and answers Back
 * from its history.
 */
package com.evnotec.boylelive.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotec.boylelive.helpers.AppWebView;

/**
 * A page on a tab's stack: a web view that loads getUrl() when it is created.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until onCreateView runs, hence the null check in onBackPressed.
     */
    public AppWebView wv;

    protected abstract String getUrl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view gets a new web view, so it restarts at getUrl() with an empty history.
        wv = new AppWebView(getActivity());
        wv.loadWebView(getUrl());
        return wv;
    }

    /**
     * Gets Back before MainActivity does. Returns true when it consumed it: here, when the web view
     * went back in its history.
     */
    public boolean onBackPressed() {
        if (wv != null && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return false;
    }

}
