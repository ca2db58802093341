/*
 * Shows a full-screen prompt during wallet withdrawal that asks the user to bind a mobile number,
 * and routes the user onward depending on whether the server reports a bound number. The host must
 * call setUserId, setWalletActivity and setConfirmationId before the first show(), because
 * onCreate runs then and immediately fires the asynchronous bind-status request with userId. The
 * response sets isBound. The bind button then either swaps in ConfirmationFragmentV2 right away
 * when bound, or, once the exit animation ends, hands off to the registered bind-mobile listener
 * when not bound.
 */
package com.elnenor.missionhall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticEvent;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.callback.common.HallCallBack;
import com.elnenor.missionhall.model.missioninfo.responsebean.BindMobileBean;
import com.elnenor.missionhall.ui.activities.WalletActivity;
import com.elnenor.missionhall.ui.fragments.ConfirmationFragmentV2;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.sp.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class UnbindAccountDialog extends Dialog {

    private Animation enterAnimation;
    private Animation exitAnimation;
    private ViewGroup dialogLayout;
    private TextView cancelButton;
    private TextView bindButton;
    /**
     * Query parameter names for the bind-status request; signKey is added only after the signature
     * has been computed.
     */
    private String userIdKey = "userId";
    private String signKey = "sign";
    /**
     * Set by the bind button and read in the exit animation's end callback to decide whether to
     * start binding; nothing resets it to false.
     */
    public boolean bindRequested = false;
    private WalletActivity walletActivity;
    private String confirmationId;
    private String userId;
    /**
     * Written only by the bind-status response, so a bind click before the reply arrives is
     * handled as unbound.
     */
    private boolean isBound = false;

    public UnbindAccountDialog(Context context) {
        this(context, -1);
    }

    /**
     * themeResId is not passed on; both constructors use the custom dialog style.
     */
    public UnbindAccountDialog(Context context, int themeResId) {
        super(context, R.style.Theme_AppCompat_Dialog_CustomDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dialog_unbindaccount);
        // 设置窗口大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is stretched to the full display size in pixels, so a background set through
        // setBackgroundImage spans the whole screen.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = getContext().getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(params);
        initViews();
        setListeners();
    }

    private void initViews() {
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_customdialog_prompt);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_customdialog_prompt);
        dialogLayout = (ViewGroup) findViewById(R.id.ll_dialog);
        cancelButton = (TextView) findViewById(R.id.unbind_tv_cancel);
        bindButton = (TextView) findViewById(R.id.unbind_tv_gotobind);

        //获取当前手机是否已绑定
        loadBindStatus(userId);

        MHStatisticsTracker.trackScreen("P320_B01_M84_P06_L2");
    }

    @Override
    public void show() {
        super.show();
        // super.show() triggers onCreate on the first call, so dialogLayout is normally set by the
        // time it is checked here.
        if (dialogLayout != null) {
            dialogLayout.clearAnimation();
            dialogLayout.setAnimation(enterAnimation);
            enterAnimation.start();
        }
    }

    @Override
    public void dismiss() {
        // The window is not closed here but in the exit animation's end callback via
        // dismissDialog(); when dialogLayout is null this call does nothing.
        if (dialogLayout != null) {
            dialogLayout.clearAnimation();
            dialogLayout.setAnimation(exitAnimation);
            exitAnimation.start();
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissDialog();
                    // Binding navigation waits until the window is gone, and is skipped when the
                    // number is bound because the bind click already opened the confirmation page.
                    if (bindRequested && !isBound) {//绑定按钮被点击了
                        navigateAfterBind();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Closes the window at once, bypassing the exit animation and the bind navigation in
     * dismiss().
     */
    public void dismissDialog() {
        super.dismiss();
    }

    /**
     * A null bitmap leaves the window background unchanged.
     */
    public void setBackgroundImage(Bitmap bmp) {
        if (bmp != null) {
            Resources res = getContext().getResources();
            BitmapDrawable drawable = new BitmapDrawable(res, bmp);
            getWindow().setBackgroundDrawable(drawable);
        }
    }

    private void setListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MHStatisticsTracker.trackClick("P320_B01_M84_P06_L2_F01");
                // Besides the tracker click, a statistics event with a label and an id is posted
                // on the default EventBus.
                EventBus.getDefault().post(new MHStatisticEvent("\u4f59\u989d----\u63d0\u73b0\u5230\u652f\u4ed8\u5b9d----\u53d6\u6d88", "1190848", MHStatisticEvent.MHStatisticsFlag.Event));
                dismiss();
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MHStatisticsTracker.trackClick("P320_B01_M84_P06_L2_F00");
                EventBus.getDefault().post(new MHStatisticEvent("\u4f59\u989d----\u63d0\u73b0\u5230\u652f\u4ed8\u5b9d----\u7acb\u5373\u7ed1\u5b9a", "1190847", MHStatisticEvent.MHStatisticsFlag.Event));
                dismiss();
                // dismiss() has only started the exit animation, so the confirmation fragment is
                // committed while the dialog is still fading out; walletActivity must have been
                // set.
                if (isBound) {//如果手机已绑定，直接跳转到确认提现页
                    openConfirmation();
                }
                // Although set after dismiss(), the flag is read only when the animation ends
                // later, so the end callback still sees true.
                bindRequested = true;
            }
        });
        // The handler is empty, so taps on the panel itself are consumed.
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //已绑定跳转到ConfirmationFragmentV2
    private void openConfirmation() {
        // Replaces the content of the activity's fragment container, giving the new fragment
        // confirmationId as the tag of the previous fragment.
        ConfirmationFragmentV2 confirmationFragmentV2 = new ConfirmationFragmentV2();
        confirmationFragmentV2.setPreFragmentTag(confirmationId);
        walletActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_container,
                        confirmationFragmentV2).commit();
    }

    //跳转到绑定手机号页面
    private void navigateAfterBind() {
        // Stores a route marker under the wallet_road key before the wallet activity is left.
        SharePreferenceUtil.saveData(getContext(), "wallet_road", "missionhall_remaining_fragment");
        HallCallBack.OnBindMobileListener onBindMobileListener = HallCallBack.getInstance().onBindMobileListener;
        // With a listener registered on the HallCallBack singleton, it receives a source tag and
        // the wallet activity, which is then finished with its exit transition; without one only
        // an error toast is shown and the user stays in the wallet.
        if (onBindMobileListener != null) {
            onBindMobileListener.onBindMobile("mission_wallet_activity", walletActivity);
            walletActivity.finish();
            walletActivity.overridePendingTransitionExit();
        } else {
            Toast.makeText(walletActivity, "\u54ce\u5440\uff0c\u7ed1\u5b9a\u624b\u673a\u53f7\u51fa\u9519\u5566...", Toast.LENGTH_SHORT).show();
        }
    }

    //加载绑定状态
    private void loadBindStatus(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(getContext(), "\u6570\u636e\u83b7\u53d6\u5f02\u5e38...", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(userIdKey, userId);
            map.put(HttpConstant.TIMESTAMP, String.valueOf(System.currentTimeMillis()));//时间戳
            // The signature covers userId and the current millisecond timestamp; sign is put into
            // the map afterwards, so it is not part of its own input.
            String sign = UrlEncryption.getUrl(map);
            map.put(signKey, sign);
            try {
                // The result arrives later through the callback; an IOException while issuing the
                // request is only printed.
                OkHttpManager.getInstance()
                        .getAsync(HttpConstant.MISSION_INFO_BIND_MOBILE, map,
                                new OkHttpUICallback.ResultCallback<BindMobileBean>() {
                                    @Override
                                    public void onSuccess(BindMobileBean obj) {
                                        handleBindResult(obj);
                                    }

                                    //处理是否绑定手机号的结果
                                    public void handleBindResult(BindMobileBean objBean) {
                                        // A null body shows the error toast and leaves isBound at
                                        // its previous value; otherwise isBound mirrors the data
                                        // flag.
                                        if (objBean != null) {
                                            if (objBean.isData()) {
                                                isBound = true;
                                            } else {
                                                isBound = false;
                                            }
                                        } else {
                                            Toast.makeText(getContext(), "\u6570\u636e\u83b7\u53d6\u5f02\u5e38...", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, IOException e) {
                                        // A network failure only shows the toast; isBound keeps
                                        // its previous value.
                                        Toast.makeText(getContext(), "\u6570\u636e\u83b7\u53d6\u5f02\u5e38...", Toast.LENGTH_SHORT).show();
                                    }
                                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setUserId(String userId) {
        // Read once, when onCreate starts the bind-status request.
        this.userId = userId;
    }

    public void setConfirmationId(String confirmationId) {
        this.confirmationId = confirmationId;
    }

    public void setWalletActivity(WalletActivity walletActivity) {
        this.walletActivity = walletActivity;
    }
}
