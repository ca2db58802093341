/*
 * Shows the images of one gallery folder in a grid and keeps the selection count on the confirm
 * button, using the picker options and the selection list held by the hosting PickParentActivity.
 * onCreateView must run first: it sets every field, styles the toolbar and confirm button from
 * PickData, and loads the folder's paths from AlbumDataCache under the same path shown as the
 * title. The selection list belongs to the activity and is edited in place here after a preview or
 * camera result. After a preview result the grid is redrawn and the count refreshed. Confirming
 * finishes the host activity.
 */
package com.mellarix.pickphotoview.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmevio.pMix.album.data.AlbumDataCache;

import com.mellarix.pickphotoview.R;
import com.mellarix.pickphotoview.activity.PickParentActivity;
import com.mellarix.pickphotoview.activity.PickPhotoPreviewActivity;
import com.mellarix.pickphotoview.adapter.MyPickGridAdapter;
import com.mellarix.pickphotoview.adapter.MySpaceItemDecoration;
import com.mellarix.pickphotoview.model.PickData;
import com.mellarix.pickphotoview.util.PickUtil;
import com.mellarix.pickphotoview.widget.MyToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of the folder in PickParentActivity.getCurrentPath(). Tapping a photo selects it,
 * tapping its corner opens the preview, the confirm button returns the selection.
 */
public class PickPhotoFragment extends Fragment {

    /**
     * Set in onCreateView by casting getActivity(), so this fragment works only inside a
     * PickParentActivity; any other host fails with ClassCastException.
     */
    private PickParentActivity activity;
    private PickData pickData;
    /**
     * The cache's list for the current folder, held by reference; openPreview sends a copy of it.
     */
    private List<String> images;
    private MyPickGridAdapter adapter;
    private TextView confirmView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.pick_fragment_photo, container, false);
        activity = (PickParentActivity) getActivity();
        pickData = activity.getPickData();

        MyToolbar toolbar = (MyToolbar) view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(pickData.getToolbarColor());
        toolbar.setIconColor(pickData.getIconColor());
        toolbar.setLeftIcon(R.mipmap.pick_ic_back);
        toolbar.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the activity's fragment back stack rather than finishing the activity.
                activity.getSupportFragmentManager().popBackStack();
            }
        });
        TextView title = (TextView) view.findViewById(R.id.tv_pick_title);
        title.setText(activity.getCurrentPath());
        title.setTextColor(pickData.getIconColor());
        confirmView = (TextView) view.findViewById(R.id.tv_pick_confirm);
        confirmView.setTextColor(pickData.getIconColor());
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

        images = AlbumDataCache.getInstance().getGroupImage().mGroupMap.get(activity.getCurrentPath());
        int spanCount = pickData.getSpanCount();
        // 1.5 dp rounded to pixels: at density 2 this is 3.5, truncated to 3. The same value is
        // passed to both the decoration and the adapter.
        int spacing = PickUtil.getInstance(activity).dp2px(1.5f);
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.rv_pick_photo);
        grid.setLayoutManager(new GridLayoutManager(activity, spanCount));
        grid.addItemDecoration(new MySpaceItemDecoration(spacing, spanCount));
        adapter = new MyPickGridAdapter(this, images, pickData.isShowCamera(), spanCount, spacing, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each cell carries its image path as the R.id.pick_image_path tag, and the tap
                // hands that path to openPreview.
                openPreview((String) v.getTag(R.id.pick_image_path));
            }
        });
        grid.setAdapter(adapter);
        // Starts from the activity's current selection, so images chosen earlier are already
        // counted when this grid opens.
        updateSelectCount(activity.getSelectedImages().size());
        return view;
    }

    private void openPreview(String path) {
        // With preview turned off in the options, the tap is ignored.
        if (!pickData.isCanPreview()) {
            return;
        }
        Intent intent = new Intent(activity, PickPhotoPreviewActivity.class);
        intent.putExtra("intent_pick_Data", pickData);
        intent.putExtra("intent_img_path", path);
        // Copied into new ArrayLists, which are Serializable, so the preview gets its own lists
        // rather than these.
        intent.putExtra("intent_img_list", new ArrayList<>(images));
        intent.putExtra("intent_img_list_select", new ArrayList<>(activity.getSelectedImages()));
        // The same code is checked in onActivityResult, which also requires the preview to answer
        // with it as the result code.
        startActivityForResult(intent, 30563);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> selected = activity.getSelectedImages();
        if (requestCode == 30563 && resultCode == 30563 && data != null) {
            // The preview hands back the whole selection as it left it.
            List<String> list = (List<String>) data.getSerializableExtra("intent_img_list_select");
            // Clearing and refilling keeps the same list object, so the activity that owns it sees
            // the preview's selection.
            selected.clear();
            selected.addAll(list);
            // Any cell may have changed, so all of them are redrawn.
            adapter.notifyDataSetChanged();
            updateSelectCount(selected.size());
        } else if (requestCode == 39241 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK answer to request 39241 adds the fixed camera file from
            // PickUtil.getPhotoFile and confirms straight away.
            selected.add(PickUtil.getInstance(activity).getPhotoFile().getAbsolutePath());
            confirmSelection();
        }
    }

    /**
     * Ends the picker; PickParentActivity.finish returns the selection.
     */
    public void confirmSelection() {
        activity.finish();
    }

    /**
     * Formats pick_confirm_count with the count and maxCount (say 2 and 9) and enables confirm
     * only when count is above 0.
     */
    public void updateSelectCount(int count) {
        confirmView.setText(getString(R.string.pick_confirm_count, count, pickData.getMaxCount()));
        confirmView.setEnabled(count > 0);
    }
}
