/*
 * A base fragment whose onCreateView saves the inflater and container, runs six empty content
 * hooks in order and returns the view they stored. Subclasses set that view through setContentView
 * or one of its aliases, or through setContentLayout, which inflates with the saved inflater and
 * container. contentView and rootView always point at the same view.
 */
package com.elnenor.frame.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments. onCreateView calls the content hook (each subclass overrides the
 * one name it uses), which sets the view through setContentView, setRootView or setContentLayout.
 */
public abstract class FrameFragment extends Fragment {
    /**
     * rootView mirrors contentView and is the copy subclasses can read directly.
     */
    private View contentView;
    protected View rootView;
    private LayoutInflater inflater;
    private ViewGroup container;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These are saved for setContentLayout, so a hook can inflate its layout against the real
        // container.
        this.inflater = inflater;
        this.container = container;
        createView(inflater, container, savedInstanceState);
        onBaseCreateView(inflater, container, savedInstanceState);
        initView(inflater, container, savedInstanceState);
        onCreateContent(inflater, container, savedInstanceState);
        onCreateContentView(inflater, container, savedInstanceState);
        createContentView(inflater, container, savedInstanceState);
        // If no hook set a view this returns null, which gives a fragment with no UI.
        return contentView;
    }

    protected void createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    }

    protected void onBaseCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    }

    protected void initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    }

    protected void onCreateContent(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    }

    protected void onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    }

    protected void createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    }

    public void setContentView(View view) {
        contentView = view;
        rootView = view;
    }

    public void setRootView(View view) {
        setContentView(view);
    }

    /**
     * setRootView and initViews are other names for setContentView.
     */
    public void initViews(View view) {
        setContentView(view);
    }

    public void setContentLayout(@LayoutRes int layoutId) {
        // Before the first onCreateView the saved inflater is null, so one is taken from
        // getContext. With a null container the layout root gets no parent layout params.
        LayoutInflater li = inflater != null ? inflater : LayoutInflater.from(getContext());
        setContentView(li.inflate(layoutId, container, false));
    }

    public View getContentView() {
        return contentView;
    }
}
