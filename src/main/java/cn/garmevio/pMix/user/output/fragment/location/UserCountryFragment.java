/*
 * First step of a three-level location picker: it lists the locations LocationManager loads with
 * the context and lets the user pick one. Depending on the clear flag from the adapter, a tap
 * either saves that location's id to the user profile at once, or stores the location as selected
 * in LocationManager and opens USER_CITY, whose fragment reads it back as its current location.
 * Saving writes the id into UserManager's UserInfo and starts UserUpdateTask behind a loading
 * animation, with this fragment registered as listener until onStop. Success clears the navigator
 * stack and shows USER_INFO; failure restores the list.
 */
package cn.garmevio.pMix.user.output.fragment.location;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.adapter.UserCountryAdapter;
import cn.garmevio.pMix.user.bean.Location;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.listener.UserInfoListener;
import cn.garmevio.pMix.user.output.manager.UserManager;
import cn.garmevio.pMix.user.output.ui.FragmentNavigator;
import cn.garmevio.pMix.user.task.LocationManager;
import cn.garmevio.pMix.user.task.UserUpdateTask;

import com.elnenor.frame.fragment.FrameFragment;

import frame.toast.ToastHelper;

import java.util.List;

public class UserCountryFragment extends FrameFragment implements UserInfoListener {

    @BindView(R.id.rv_area)
    RecyclerView rvArea;
    @BindView(R.id.ll_load_anim)
    LinearLayout llLoadAnim;
    @BindView(R.id.iv_load_img)
    ImageView ivLoadImg;

    private UserCountryAdapter adapter;
    /**
     * Whatever getLocations returned, passed straight to the adapter.
     */
    private List<Location> locations;

    @Override
    protected void createView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_area, viewGroup, false);
        setRootView(view);
        // Views are bound before the list is built because setupList uses rvArea, and locations
        // are loaded first because setupAdapter hands them to the adapter.
        ButterKnife.bind(this, view);
        loadLocations();
        initView();
    }

    private void loadLocations() {
        locations = LocationManager.getInstance().getLocations(getContext());
    }

    private void initView() {
        setupList();
    }

    private void setupList() {
        rvArea.setLayoutManager(new LinearLayoutManager(getContext()));
        setupAdapter();
    }

    private void setupAdapter() {
        // Reuses an existing adapter; each call attaches it again, resets its items and installs a
        // new click listener.
        if (adapter == null) {
            adapter = new UserCountryAdapter(getContext());
        }
        rvArea.setAdapter(adapter);
        adapter.setItems(locations);
        adapter.setItemClickListener(new UserCountryAdapter.CountryItemClickListener() {
            @Override
            public void onItemSelected(Location location, boolean clear) {
                onLocationSelected(location, clear);
            }

        });
    }

    /**
     * 国家选择事件
     *
     * @param country
     */
    private void onLocationSelected(Location country, boolean clear) {
        // clear true saves this country's id directly. Otherwise the country is stored in
        // LocationManager for UserCityFragment, which reads it in its createView to list the
        // country's children.
        if (clear) {
            updateLocationId(country.getLocation_id());
        } else {
            LocationManager.getInstance().setSelectedLocation(country);
            ((UserActivity) getActivity()).showFragment("USER_CITY", true);
        }
    }

    /**
     * The update is started only for a non-empty id and a passing network check in UserActivity;
     * without a UserInfo the user is told to log in again.
     */
    public void updateLocationId(String locationId) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastHelper.showAtBottom(getContext(), "用户信息异常，请重新登录");
            return;
        }

        if (!TextUtils.isEmpty(locationId) && ((UserActivity) getActivity()).checkNetwork()) {
            showLoading(true);
            // Listening starts before the request so that its result cannot be missed; onStop ends
            // it.
            UserManager.getInstance().addUserInfoListener(this);
            // Modifies the UserInfo object obtained from UserManager and sends that same object,
            // with the logged-in user's access and refresh tokens, to the update task.
            userInfo.setLocationId(locationId);
            User loginUser = UserManager.getInstance().getUser();
            UserUpdateTask.getInstance().updateUserInfo(userInfo, loginUser.getAccessToken(), loginUser.getRefreshToken(), 16);
        }
    }

    /**
     * Shows either the list or the animated loading panel, never both; the cast requires the image
     * drawable to be an AnimationDrawable.
     */
    private void showLoading(boolean show) {
        if (show) {
            rvArea.setVisibility(View.GONE);
            llLoadAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) ivLoadImg.getDrawable()).start();
        } else {
            rvArea.setVisibility(View.VISIBLE);
            llLoadAnim.setVisibility(View.GONE);
            ((AnimationDrawable) ivLoadImg.getDrawable()).stop();
        }
    }


    @Override
    public void onUserInfoChanged(final int errorCode, UserInfo userInfo) {
        // Handling is posted to the application's handler, so views are touched there and not in
        // whatever thread delivered the callback.
        CoreApplication.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                handleResult(errorCode);
            }
        });
    }

    private void handleResult(int errorCode) {
        // The posted run may execute after the fragment has detached; the result is then ignored.
        if (getActivity() == null) {
            return;
        }
        if (errorCode == 0) {
            //提示什么的都没有，直接跳到主界面
            FragmentNavigator.getInstance().clearStack();
            ((UserActivity) getActivity()).showFragment("USER_INFO", true);
        } else {
            // Any non-zero code brings the list back for another try, and closes the activity if
            // UserManager reports the user is no longer logged in.
            showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Results arriving after this point no longer reach this fragment.
        UserManager.getInstance().removeUserInfoListener(this);
    }
}
