/*
 * Shows a full-screen error prompt with a single button. The caller creates it, picks a type with
 * setType, optionally adds a blurred background, then shows it. onCreate inflates the layout;
 * initViews then shows the child matching the type, applies any pending blur and plays the enter
 * animation. Confirm or dismiss plays the exit animation, and only when it ends is the dialog
 * really closed and the listener told. setType must come before the first show, because visibility
 * is set only once in initViews.
 */
package com.elnenor.missionhall.info.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenor.missionhall.R;
import com.elnenor.missionhall.utils.newBlurUtil.BlurFactor;
import com.elnenor.missionhall.utils.newBlurUtil.NewBlurHelper;

/**
 * @descrip 单按钮错误提示框
 */

public class ErrorPromptDialog extends Dialog {
    // 错误类型，决定显示哪个子控件
    public static final int ERROR_TYPE_1 = 1;
    public static final int ERROR_TYPE_2 = 2;
    public static final int ERROR_TYPE_3 = 3;
    public static final int ERROR_TYPE_4 = 4;
    public static final int ERROR_TYPE_5 = 5;

    // 类型分装控件（类型对应显示的子控件）[4,0],[1,1],[2,2],[5,3]
    private RelativeLayout typeContainer;
    // 动画（弹出动画和消失动画）
    private Animation enterAnimation;
    private Animation exitAnimation;
    // 背景模糊块
    private LinearLayout rootLayout;
    // 真正显示的Layout
    private LinearLayout missionPopLayout;
    // 根据不同的类型展示不同的控件
    private int type;
    // 消失后回调
    private OnDismissListener dismissListener;
    // 创建前传入的模糊背景
    private Bitmap pendingBlurBitmap;

    public void setType(int type) {
        this.type = type;
    }

    public ErrorPromptDialog(Context context) {
        // The theme argument is never used; the two-argument constructor always applies
        // Theme_AppCompat_Dialog_CustomDialog.
        this(context, -1);
    }

    public ErrorPromptDialog(Context context, int themeResId) {
        super(context, R.style.Theme_AppCompat_Dialog_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_error_prompt_info);
        // The window is stretched to match its parent both ways, so the blurred root layout covers
        // the whole screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        initViews();
    }

    private void initViews() {
        // 获得包裹内容的容器
        typeContainer = (RelativeLayout) findViewById(R.id.rl_wrapper_error_type_info);
        // For a matching type, one child is made VISIBLE and the rest GONE: type 4 shows child 0,
        // type 1 child 1, type 2 child 2 and type 5 child 3. Any other type, including the default
        // 0, keeps the visibility set in the layout XML.
        for (int i = 0; i < typeContainer.getChildCount(); i++) {
            View childAt = typeContainer.getChildAt(i);
            if (type == ErrorPromptDialog.ERROR_TYPE_4) {
                if (i == 0) {
                    childAt.setVisibility(View.VISIBLE);
                } else {
                    childAt.setVisibility(View.GONE);
                }
            }
            if (type == ErrorPromptDialog.ERROR_TYPE_1) {
                // 显示
                if (i == 1) {
                    childAt.setVisibility(View.VISIBLE);
                } else {
                    childAt.setVisibility(View.GONE);
                }
            }
            if (type == ErrorPromptDialog.ERROR_TYPE_2) {
                // 显示
                if (i == 2) {
                    childAt.setVisibility(View.VISIBLE);
                } else {
                    childAt.setVisibility(View.GONE);
                }
            }

            if (type == ErrorPromptDialog.ERROR_TYPE_5) {
                // 显示
                if (i == 3) {
                    childAt.setVisibility(View.VISIBLE);
                } else {
                    childAt.setVisibility(View.GONE);
                }
            }
        }

        // 获得linearLayout
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        // blurBackground may run before onCreate, while rootLayout is still null. In that case the
        // bitmap waits in pendingBlurBitmap and is applied here.
        if (pendingBlurBitmap != null) {
            setBackgroundBitmap(pendingBlurBitmap);
        }
        // 获得missionPopLayout
        missionPopLayout = (LinearLayout) findViewById(R.id.linearlayout_missionpop);
        // 获得确定按钮
        TextView confirm = (TextView) findViewById(R.id.tv_confirm_info_error_prompt);

        // 加载动画
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_customdialog_prompt);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_customdialog_prompt);

        // 监听确定按钮的点击事件
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出
                dismiss();
            }
        });

        // 开启dialog出现效果
        missionPopLayout.clearAnimation();
        missionPopLayout.setAnimation(enterAnimation);
        enterAnimation.start();

    }

    @Override
    public void dismiss() {
        // 开启dialog消失效果
        missionPopLayout.clearAnimation();
        missionPopLayout.setAnimation(exitAnimation);
        exitAnimation.start();
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls the real Dialog dismiss. Calling this class's dismiss here would start
                // another exit animation instead of closing the window.
                ErrorPromptDialog.super.dismiss();
                if (dismissListener != null) {
                    // The custom listener is notified only after the window has been removed.
                    dismissListener.onDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 给外部使用（传入当前界面根节点和当前上下文）
     */
    public ErrorPromptDialog blurBackground(@NonNull View contentView, @Nullable Context activity) {
        // 快速模糊一个视图
        BlurFactor factor = new BlurFactor();
        factor.radius = 80;// 模糊程度
        factor.sampling = 20; // 采样率，我们这里是 1/20 已经够模糊了
        factor.color = 0x4D000000;// 模糊后的颜色（这里是半透明的黑色）
        // The screenshot of contentView is blurred with the factor above. The result is kept so it
        // can still be applied if the views do not exist yet.
        pendingBlurBitmap = NewBlurHelper.blur(NewBlurHelper.takeScreenShot(contentView), activity, factor);
        // Applied right away only when the views exist; otherwise initViews applies it later.
        // Returns this so the call can be chained before show.
        if (rootLayout != null) {
            setBackgroundBitmap(pendingBlurBitmap);
        }
        return this;
    }

    /**
     * 设置模糊背景
     */
    private void setBackgroundBitmap(Bitmap blurBitmap) {
        // A null blur result falls back to the same translucent black used as the blur tint.
        if (blurBitmap != null) {
            rootLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), blurBitmap));
        } else {
            rootLayout.setBackgroundColor(0x4D000000);
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /*****************************dialog消失后的回调***********************************/
    public interface OnDismissListener{
        void onDismiss();
    }
}
