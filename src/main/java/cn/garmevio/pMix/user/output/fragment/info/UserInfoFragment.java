/*
 * Shows the signed-in user's profile (head image, nickname, sex, birthday and area) and turns each
 * row tap into a request to UserActivity to show an editing screen. The birthday is the exception:
 * it is edited here with a date picker. On view creation the fragment registers itself with
 * UserManager and as a back interceptor, loads the stored profile from UserInfoDao and fills the
 * rows. A picked birthday is written into the shared UserInfo and sent through UserUpdateTask, and
 * the result comes back through onUserInfoChanged, which posts a refresh of the rows. onDestroy
 * undoes the registrations made in initData.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.user.bean.Location;
import cn.garmevio.pMix.user.bean.User;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.db.UserInfoDao;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.listener.UserInfoListener;
import cn.garmevio.pMix.user.output.manager.UserManager;
import cn.garmevio.pMix.user.task.LocationManager;
import cn.garmevio.pMix.user.task.UserUpdateTask;

import com.elnenor.frame.listener.BackInterceptor;
import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.BitmapUtil;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.PhoneValidator;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import frame.toast.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人资料界面
 */
public class UserInfoFragment extends FrameFragment implements UserInfoListener, BackInterceptor {
    private static final String TAG = "UserInfoFragment";

    @BindView(R.id.iv_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.rl_area)
    RelativeLayout rlArea;
    @BindView(R.id.rl_update_psd)
    RelativeLayout rlUpdatePsd;
    @BindView(R.id.tv_exit_login)
    TextView tvExitLogin;
    /**
     * Built lazily on the first birthday tap and reused afterwards; onPickerConfirm and
     * onPickerCancel assume it already exists.
     */
    private TimePickerView timePicker;
    /**
     * Loaded once in initData and reused every time showUserInfo turns a location id into an area
     * name.
     */
    private List<Location> locations;


    @Override
    protected void onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        setContentView(view);
        // Binding has to come before loadUserInfo, because showUserInfo writes into the bound
        // views.
        ButterKnife.bind(this, view);

        // initData runs first so that locations is loaded before showUserInfo looks up the area
        // name.
        initData();
        loadUserInfo();
    }

    private void initData() {
        // Paired with pageEnd in onDestroy under the same page name.
        StatisticsManager.getInstance().pageStart("个人资料");
        registerUserInfoListener();
        locations = LocationManager.getInstance().getLocations(getContext());
        ((UserActivity) getActivity()).addBackInterceptor(this);
    }

    private void loadUserInfo() {
        // Reads the persisted profile for the current user id; if there is no record, the rows
        // keep their layout defaults.
        UserInfo user = UserInfoDao.getInstance().findUserInfoByUserId(UserManager.getInstance().getUserId());
        if (user != null) {
            showUserInfo(user);
        }
    }

    private void registerUserInfoListener() {
        UserManager.getInstance().addUserInfoListener(this);
    }

    private void showUserInfo(UserInfo userInfo) {
        // The image is requested through the application context and passed through
        // BitmapUtil.makeHeadBitmap before it is set on the head view.
        Glide.with(CoreApplication.getInstance())
                .load(userInfo.getIcon())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap scaledBitmap = BitmapUtil.makeHeadBitmap(resource);
                        ivUserHead.setImageBitmap(scaledBitmap);
                    }
                });
        tvNickName.setText(userInfo.getNickname());
        tvSex.setText(userInfo.getSex());
        // A non-numeric month or day makes Integer.valueOf throw; the exception is only logged,
        // the birthday text stays as it was, and the area row below is still filled.
        try {
            // A birth year of "0" means no birthday is set and clears the text. For year "1990",
            // month "3" and day "7", the month and day are parsed and each passed through
            // formatDatePart before the parts are joined with dashes.
            if (TextUtils.equals(userInfo.getBirthYear(), "0")) {
                tvBirthday.setText("");
            } else {
                String birthdayText = userInfo.getBirthYear() + "-" + PhoneValidator.formatDatePart(Integer.valueOf(userInfo.getBirthMonth())) + "-" + PhoneValidator.formatDatePart(Integer.valueOf(userInfo.getBirthDay()));
                tvBirthday.setText(birthdayText);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "refreshInfo: e = " + e);
        }
        // Looks up the display name for the stored location id in the list loaded by initData.
        String areaText = LocationManager.getInstance().findLocationName(userInfo.getLocationId(), locations);
        Logger2.info(TAG, "refreshInfo: areaText = " + areaText + " userInfo.getLocationId() = " + userInfo.getLocationId());
        tvArea.setText(areaText);
    }

    /**
     * The birthday row opens the in-place picker, and exit clears the session and closes the
     * activity. Every other row asks UserActivity for a fragment by key.
     */
    @OnClick({R.id.rl_head, R.id.rl_nickname, R.id.rl_sex, R.id.rl_birthday, R.id.rl_area, R.id.rl_update_psd, R.id.tv_exit_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                ((UserActivity) getActivity()).showFragment("USER_HEAD", true);
                break;
            case R.id.rl_nickname:
                ((UserActivity) getActivity()).showFragment("USER_NICKNAME", true);
                break;
            case R.id.rl_sex:
                ((UserActivity) getActivity()).showFragment("USER_SEX", true);
                break;
            case R.id.rl_birthday:
                showBirthdayPicker();
                break;
            case R.id.rl_area:
                ((UserActivity) getActivity()).showFragment("USER_COUNTRY", true);
                break;
            case R.id.rl_update_psd:
                ((UserActivity) getActivity()).showFragment("USER_PASSWORD", true);
                break;
            case R.id.tv_exit_login:
                StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.注册登录_退出登录));
                // Clears the user info kept by UserManager before finishing, so the next screen no
                // longer sees the old session.
                UserManager.getInstance().destroyUserInfo();
                getActivity().finish();
                break;
        }
    }

    private void showBirthdayPicker() {
        StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.注册登录_修改生日));
        // Reads the in-memory UserInfo from UserManager rather than the DAO; if it is null, the
        // user is asked to log in again and no picker is shown.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastHelper.showAtBottom(getContext(), "用户信息异常，请重新登录");
            return;
        }
        if (timePicker == null) {
            createBirthdayPicker();
        }
        // The picker starts at today unless a nonzero year is stored. The stored month is reduced
        // by one because Calendar months start at 0, so "3" becomes March.
        Calendar calendar = Calendar.getInstance();
        // A missing or non-numeric birth field throws here; the picker is then not shown and the
        // error is only logged.
        try {
            int year = Integer.valueOf(userInfo.getBirthYear());
            if (year != 0) {
                calendar.set(Calendar.YEAR, Integer.valueOf(userInfo.getBirthYear()));
                calendar.set(Calendar.MONTH, Integer.valueOf(userInfo.getBirthMonth()) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(userInfo.getBirthDay()));
            }
            timePicker.setDate(calendar);
            timePicker.show();
        } catch (Exception e) {
            Logger2.error(TAG, "showDateChoose: e = " + e);
        }
    }

    private void createBirthdayPicker() {
        // The allowed range runs from 1 January 1900 (month 0 is January) to the moment the picker
        // is built. The initial selection of today is replaced by setDate in showBirthdayPicker.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        timePicker = new TimePickerView.Builder(getContext(), (date, v) -> onTimeSelect(date, v))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> onPickerViewClick(v))
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(0XFFFF0000)
                .build();
    }


    /**
     * Called by the picker when returnData runs in onPickerConfirm.
     */
    void onTimeSelect(Date date, View v) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastHelper.showAtBottom(getContext(), "用户信息异常，请重新登录");
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // These Date getters count years from 1900 and months from 0, so 7 March 1990 logs as year
        // 90, month 2, day 7.
        Logger2.info(TAG, "onTimeSelect: year = " + date.getYear() + " month = " + date.getMonth() + " day = " + date.getDate());
        // Calendar.MONTH plus one turns the month back into a 1-based value, so March is stored as
        // "3". The strings are stored without padding, matching the format showBirthdayPicker
        // parses.
        userInfo.setBirthYear(String.valueOf(calendar.get(Calendar.YEAR)));
        userInfo.setBirthMonth(String.valueOf(calendar.get(Calendar.MONTH) + 1));
        userInfo.setBirthDay(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        User user = UserManager.getInstance().getUser();
        // Sends the changed UserInfo with the current tokens; the outcome comes back through
        // onUserInfoChanged, which redraws the rows.
        UserUpdateTask.getInstance().updateUserInfo(userInfo, user.getAccessToken(), user.getRefreshToken(), 32);
        Logger2.info(TAG, "onTimeSelect: date = " + formatDate(date));
    }

    /**
     * Called with the picker's custom layout so its finish and cancel text views can be wired to
     * the handlers below.
     */
    void onPickerViewClick(View view) {
        TextView tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        TextView ivCancel = (TextView) view.findViewById(R.id.iv_cancel);
        tvFinish.setOnClickListener(v -> onPickerConfirm(v));
        ivCancel.setOnClickListener(v -> onPickerCancel(v));
    }

    final void onPickerConfirm(View view) {
        // returnData delivers the wheel's current date to onTimeSelect before the picker closes;
        // cancel only closes it.
        timePicker.returnData();
        timePicker.dismiss();
    }

    final void onPickerCancel(View view) {
        timePicker.dismiss();
    }

    private String formatDate(Date date) {
        // Used only to format the logged selection.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    @Override
    public void onUserInfoChanged(int result, UserInfo userInfo) {
        Logger2.info(TAG, "initUserInfo: userInfo = " + userInfo);
        // On result 0 the refresh is posted to the application handler, so the views are updated
        // from that handler's thread. On result 1 the activity closes only if the user is no
        // longer logged in. Any other result is ignored.
        if (result == 0) {
            CoreApplication.getInstance().handler.post(() -> refreshUserInfo(userInfo));
        } else if (result == 1) {
            if (!UserManager.getInstance().isLogin()) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    void refreshUserInfo(UserInfo userInfo) {
        // The posted refresh may run after the fragment has lost its context; in that case it is
        // skipped.
        if (userInfo != null && getContext() != null) {
            showUserInfo(userInfo);
        }
    }


    @Override
    public boolean onBackPressed() {
        // Only records a statistics event; it returns false in every case and changes no state
        // here.
        StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.注册登录_登录状态返回));
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the page tracking that initData started, then removes this fragment from
        // UserActivity and UserManager so neither keeps calling it.
        StatisticsManager.getInstance().pageEnd("个人资料");
        ((UserActivity) getActivity()).removeBackInterceptor(this);
        UserManager.getInstance().removeUserInfoListener(this);
    }
}
