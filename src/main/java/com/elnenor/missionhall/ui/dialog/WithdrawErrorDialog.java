/*
 * Shows a full-screen withdrawal error prompt whose message is chosen by a numeric error code,
 * with amounts filled in from the available amount and the wallet balance. The caller sets
 * errorCode, availableAmount and walletBalance through the setters before the first show().
 * onCreate then builds the views and calls updateMessage once, so setter calls after that leave
 * the text unchanged unless updateMessage runs again. The cancel button logs one of two click ids
 * depending on the code and closes the dialog through the same animated dismiss used by show().
 */
package com.elnenor.missionhall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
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

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.R;

public class WithdrawErrorDialog extends Dialog {
    /**
     * Codes matched in updateMessage and in the cancel handler; a value outside this set gets the
     * generic message from the default branch.
     */
    public static final int ERROR_NO_WITHDRAW_TIMES = 400; // 今天剩余提现次数为0
    public static final int ERROR_AMOUNT_BELOW_MIN = 401; // 低于最低提现金额
    public static final int ERROR_AMOUNT_ABOVE_MAX = 402; // 高于最高可提现金额
    public static final int ERROR_AMOUNT_OVER_BALANCE = 403; // 提现金额超过钱包余额
    public static final int ERROR_DATE_BLOCKED = 404; // 当前日期无法提现
    public static final int ERROR_AVAILABLE_AMOUNT = 414; // 超过当前可提现金额
    public static final int ERROR_SMS_DAILY_LIMIT = 415; // 今天验证码发送数量已满
    public static final int ERROR_SMS_TOO_MANY_FAILS = 416; // 短信验证码失败次数过多
    public static final int ERROR_SMS_EXPIRED = 417; // 短信验证码已过期

    /**
     * 0 means no code was set and shows the same text as an unrecognised code.
     */
    private int errorCode = 0;
    /**
     * Both amounts stay 0.0 unless set; updateMessage formats them into availableText and maxText.
     */
    private double availableAmount; // 当前可提现金额
    private double walletBalance; // 钱包余额

    public TextView cancelButton;
    public TextView detailText;
    public TextView titleText;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private RelativeLayout rootLayout;
    private LinearLayout dialogLayout;
    private String availableText;
    private String maxText;

    public WithdrawErrorDialog(Context context) {
        this(context, -1);
    }

    public WithdrawErrorDialog(Context context, int themeResId) {
        // themeResId is not passed on; the custom dialog style is always used.
        super(context, R.style.Theme_AppCompat_Dialog_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dialog_withdraw_error);
        // 设置窗口大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window takes the full display size, so a background from setBackgroundImage spans
        // the screen.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = getContext().getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(params);
        initViews();
        setListeners();

        // Needs the views found by initViews, so it must come after it; it reads the error code
        // and amounts as they stand at this moment.
        updateMessage();
    }

    private void initViews() {
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_customdialog_prompt);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_customdialog_prompt);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        cancelButton = (TextView) findViewById(R.id.withdraw_error_tv_cancel);
        detailText = (TextView) findViewById(R.id.withdraw_error_tv_detial);
        titleText = (TextView) findViewById(R.id.tv_confim_title);

    }

    private void setListeners() {
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 and the amount, date and withdrawal-count codes are logged under one
                // click id; the SMS codes 415 to 417 and any unrecognised code use the other.
                if (errorCode == 0 || errorCode == ERROR_DATE_BLOCKED
                        || errorCode == ERROR_AMOUNT_ABOVE_MAX || errorCode == ERROR_AMOUNT_BELOW_MIN
                        || errorCode == ERROR_AMOUNT_OVER_BALANCE || errorCode == ERROR_AVAILABLE_AMOUNT
                        || errorCode == ERROR_NO_WITHDRAW_TIMES) {
                    MHStatisticsTracker.trackClick("P320_B01_M84_P04_L1_F00");
                } else {
                    MHStatisticsTracker.trackClick("P320_B01_M84_P11_L1_F00");
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (dialogLayout != null) {
            dialogLayout.clearAnimation();
            dialogLayout.setAnimation(enterAnimation);
            enterAnimation.start();
        }
    }

    @Override
    public void dismiss() {
        // The window is closed only when the exit animation ends; when dialogLayout is null this
        // call does nothing.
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
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public void dismissDialog() {
        // Closes at once without the exit animation.
        super.dismiss();
    }

    public void setBackgroundImage(Bitmap bmp) {
        if (bmp != null) {
            Resources res = getContext().getResources();
            BitmapDrawable drawable = new BitmapDrawable(res, bmp);
            getWindow().setBackgroundDrawable(drawable);
        }
    }

    protected void updateMessage() {
        // A zero or negative available amount is shown as 0.00 instead of being formatted.
        if (getAvailableAmount() > 0) {
            availableText = formatAmount(getAvailableAmount());
        } else {
            availableText = "0.00";
        }

        // maxText is the smaller of the two amounts: available 120.5 with balance 80 gives 80.00,
        // and equal values take the balance branch with the same result.
        if (getWalletBalance() > getAvailableAmount()) {
            maxText = formatAmount(getAvailableAmount());
        } else {
            maxText = formatAmount(getWalletBalance());
        }

        // Only the three SMS cases change the title; every other code keeps the title text from
        // the layout.
        switch (errorCode) {
            case 0:
                detailText.setText("\u672a\u77e5\u9519\u8bef\n\u8bf7\u91cd\u8bd5");
                break;
            case ERROR_NO_WITHDRAW_TIMES:
                detailText.setText("\u60a8\u4eca\u5929\u5269\u4f59\u7684\u63d0\u73b0\u6b21\u6570\u4e3a0\n\u8bf7\u660e\u5929\u518d\u6765");
                break;
            case ERROR_AMOUNT_BELOW_MIN:
                detailText.setText("\u60a8\u8f93\u5165\u7684\u91d1\u989d\u4f4e\u4e8e\u6700\u4f4e\u63d0\u73b0\u91d1\u989d\n\u8bf7\u91cd\u65b0\u8f93\u5165");
                break;
            case ERROR_AMOUNT_ABOVE_MAX:
                detailText.setText("\u6700\u9ad8\u53ef\u63d0\u73b0\u91d1\u989d\u4e3a" + maxText + "\u5143\n\u8bf7\u91cd\u65b0\u8f93\u5165");
                break;
            case ERROR_AMOUNT_OVER_BALANCE:
                detailText.setText("\u60a8\u8f93\u5165\u7684\u91d1\u989d\u9ad8\u4e8e\u94b1\u5305\u4f59\u989d\n\u8bf7\u91cd\u65b0\u8f93\u5165");
                break;
            case ERROR_AVAILABLE_AMOUNT:
                detailText.setText("\u5f53\u524d\u53ef\u63d0\u73b0\u91d1\u989d\u4e3a" + availableText + "\u5143\n\u8bf7\u91cd\u65b0\u8f93\u5165");
                break;
            case ERROR_DATE_BLOCKED:
                detailText.setText("\u5f53\u524d\u65e5\u671f\u65e0\u6cd5\u63d0\u73b0\n\u8bf7\u6539\u65e5\u91cd\u8bd5");
                break;
            case ERROR_SMS_DAILY_LIMIT:
                titleText.setText("\u63d0\u793a");
                detailText.setText("\u4eca\u5929\u9a8c\u8bc1\u7801\u53d1\u9001\u6570\u91cf\u5df2\u6ee1\n\u8bf7\u660e\u65e5\u518d\u8bd5\uff01");
                break;
            case ERROR_SMS_TOO_MANY_FAILS:
                titleText.setText("\u63d0\u793a");
                detailText.setText("\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5931\u8d25\u6b21\u6570\u8fc7\u591a\n\u8bf75\u5206\u949f\u540e\u91cd\u8bd5");
                break;
            case ERROR_SMS_EXPIRED:
                titleText.setText("\u63d0\u793a");
                detailText.setText("\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5df2\u8fc7\u671f\n\u8bf7\u91cd\u65b0\u83b7\u53d6");
                break;
            default:
                detailText.setText("\u672a\u77e5\u9519\u8bef\n\u8bf7\u91cd\u8bd5");
                break;
        }
    }

    // 保留两位小数（截断，不四舍五入）
    private String formatAmount(double input) {
        // Works on the decimal string of the double, cutting digits rather than rounding: 12.5
        // becomes 12.50, 3.14159 becomes 3.14 and 2.999 becomes 2.99.
        String result = String.valueOf(input);
        // String.valueOf uses scientific notation for very large or very small magnitudes, such as
        // 1.0E7; BigDecimal turns that into the plain string 10000000.00, rounded down to two
        // places, before the trimming below.
        if (result.contains("E"))
            result = BigDecimal.valueOf(input).setScale(2, RoundingMode.DOWN).toPlainString();
        if (result.contains(".")) {
            String xiaoshu = result.substring(result.indexOf(".") + 1, result.length());
            // A single fractional digit gets a trailing zero; two or more are cut to two.
            if (xiaoshu.length() == 1)
                result = result.substring(0, result.indexOf(".") + 2) + "0";
            else
                result = result.substring(0, result.indexOf(".") + 3);
        }
        return result;
    }

    public double getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public double getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(double walletBalance) {
        this.walletBalance = walletBalance;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        // Must be set before the first show() for updateMessage to use it.
        this.errorCode = errorCode;
    }
}
