/*
 * Builds the folder screen from the host activity's PickData: the window mode, the toolbar colours
 * and a list whose rows come from MyPickListAdapter. A row click reads the folder name from the
 * view's pick_dir_name tag and hands it to showPhotos. showPhotos records the name on the activity
 * and swaps in a PickPhotoFragment.
 */
package com.mellarix.pickphotoview.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mellarix.pickphotoview.R;
import com.mellarix.pickphotoview.activity.PickParentActivity;
import com.mellarix.pickphotoview.adapter.MyPickListAdapter;
import com.mellarix.pickphotoview.model.PickData;
import com.mellarix.pickphotoview.widget.MyToolbar;

/**
 * The folder list. Tapping a folder opens its photos in PickPhotoFragment.
 */
public class PickListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pick_fragment_list, container, false);
        // The host must be a PickParentActivity, or this cast throws ClassCastException.
        final PickParentActivity activity = (PickParentActivity) getActivity();
        PickData pickData = activity.getPickData();
        // Full screen takes precedence. Otherwise the status bar colour is set only from Lollipop
        // on, since Window.setStatusBarColor first appeared in API 21.
        if (pickData.isFullScreen()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(pickData.getStatusBarColor());
        }

        MyToolbar toolbar = (MyToolbar) view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(pickData.getToolbarColor());
        toolbar.setIconColor(pickData.getIconColor());
        toolbar.setLeftIcon(R.mipmap.pick_ic_back);
        // The back icon closes the whole picker, not just this fragment.
        toolbar.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_pick_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MyPickListAdapter(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter must set this tag on each row; otherwise the name passed on is null.
                showPhotos((String) v.getTag(R.id.pick_dir_name));
            }
        }));
        return view;
    }

    private void showPhotos(String dirName) {
        PickParentActivity activity = (PickParentActivity) getActivity();
        // The path is stored on the activity before the transaction, so it is already there when
        // the new fragment is created. The replacement goes on the back stack, so popping it
        // restores this list.
        activity.setCurrentPath(dirName);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_pickphoto_container, new PickPhotoFragment())
                .addToBackStack(null)
                .commit();
    }
}
