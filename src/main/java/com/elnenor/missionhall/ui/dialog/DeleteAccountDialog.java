/*
 * Full-screen dialog that asks the user to confirm removing their wallet account. Tapping confirm
 * builds a signed request from the activity's user ID and a millisecond timestamp, serializes it
 * to JSON and posts it through the shared HTTP manager, and the callback then dismisses the
 * dialog. On success it first sets shouldPopBack, so dismiss pops the wallet activity's fragment
 * back stack. Closing is deferred: dismiss starts the exit animation, and the real super.dismiss
 * runs from the animation's end callback.
 */
package com.elnenor.missionhall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.model.wallet.DeleteAccount;
import com.elnenor.missionhall.model.wallet.DeleteAccountBean;
import com.elnenor.missionhall.ui.activities.WalletActivity;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 删除账号
 */

public class DeleteAccountDialog extends Dialog {

    /**
     * Set to true by a successful delete and read by dismiss to decide whether to leave the
     * current fragment; nothing in this class resets it.
     */
    public boolean shouldPopBack = false;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private String extraText;
    private RelativeLayout rootLayout;
    private LinearLayout dialogLayout;
    private TextView confirmButton;
    private TextView cancelButton;
    private WalletActivity walletActivity;
    /**
     * Kept across requests; each request overwrites the same two keys before signing.
     */
    private Map<String, String> requestParams = new HashMap<>();

    /**
     * Whatever theme is passed, the custom dialog style is applied; the one-argument constructor
     * passes -1.
     */
    public DeleteAccountDialog(Context context, int theme) {
        super(context, R.style.Theme_AppCompat_Dialog_CustomDialog);
    }

    public DeleteAccountDialog(Context context) {
        this(context, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_delete);
        // Stretch the window to the full display width and height so the layout and any background
        // bitmap cover the whole screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(layoutParams);
        //初始化views
        initViews();
        //绑定点击事件
        bindClickListeners();
    }

    private void initViews() {
        //动画
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_customdialog_prompt);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_customdialog_prompt);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_rootview);
        dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        confirmButton = (TextView) findViewById(R.id.tv_confirmdelete);
        cancelButton = (TextView) findViewById(R.id.tv_deletepop_cancel);
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so dialogLayout is normally bound by this
        // point.
        if (dialogLayout != null) {
            dialogLayout.clearAnimation();
            dialogLayout.setAnimation(enterAnimation);
            enterAnimation.start();
        }
    }

    @Override
    public void dismiss() {
        // 退出界面
        if (shouldPopBack) {
            // Needs setWalletActivity to have been called; the pop happens at once, before the
            // exit animation plays.
            walletActivity.getSupportFragmentManager().popBackStack();
        }

        if (dialogLayout != null) {
            dialogLayout.clearAnimation();
            dialogLayout.setAnimation(exitAnimation);
            exitAnimation.start();
            // The window closes only when the exit animation ends, through dismissDirectly.
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissDirectly();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Closes at once, skipping both the back-stack pop and the exit animation.
     */
    public void dismissDirectly() {
        super.dismiss();
    }

    /**
     * 设置背景图片
     */
    public void setBackgroundBitmap(Bitmap blurredBitmap) {
        // A null bitmap leaves the window's current background unchanged.
        if (blurredBitmap != null) {
            // 设置背景
            getWindow().setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), blurredBitmap));
        }
    }

    /**
     * 点击事件
     */
    protected void bindClickListeners() {
        // 确定删除
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDeleteAccount();
            }
        });

        // 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Empty listener consumes taps on the dialog body so they do nothing.
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    // 请求删除账号
    private void requestDeleteAccount() {
        // Milliseconds since the epoch, sent both in the signed map and in the request body so the
        // two values match.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // userId
        String userId = walletActivity.getUserId_2();

        requestParams.put("userId", userId);
        requestParams.put(HttpConstant.TIMESTAMP, timeStamp);

        // The signature covers the userId and timestamp entries and travels in the JSON body
        // alongside them.
        String sign = UrlEncryption.getUrl(requestParams);
        DeleteAccount deleteAccount = new DeleteAccount(userId, sign, timeStamp);
        String json = JSON.toJSONString(deleteAccount);
        try {
            OkHttpManager.getInstance().postAsyncJson(HttpConstant.WALLET_WITH_DELETEWALLETACCOUNT, json, new OkHttpUICallback.ResultCallback<DeleteAccountBean>() {
                @Override
                public void onSuccess(DeleteAccountBean response) {
                    handleResult(response);
                }

                public void handleResult(DeleteAccountBean deleteAccountBean) {
                    // Both outcomes close the dialog; only success sets shouldPopBack, so a
                    // rejected delete shows a toast and stays on the current fragment.
                    boolean success = deleteAccountBean.isSuccess();
                    Logger.i("ContentValues", "onSuccess: " + success);
                    if (success) {
                        shouldPopBack = true;
                        dismiss();
                    } else {
                        Toast.makeText(getContext(), "账号删除失败", Toast.LENGTH_LONG).show();
                        dismiss();
                    }
                }


                @Override
                public void onError(Call call, IOException e) {
                    // A network failure shows the same toast as a rejected delete, then closes the
                    // dialog without popping back.
                    Toast.makeText(getContext(), "账号删除失败", Toast.LENGTH_LONG).show();
                    dismiss();
                }


            });
        } catch (IOException e) {
            // An IOException raised while issuing the call is only printed, and the dialog stays
            // open.
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the user can submit or a successful delete can pop back, since both
     * read walletActivity.
     */
    public void setWalletActivity(WalletActivity mWalletActivity) {
        this.walletActivity = mWalletActivity;
    }
}
