/*
 * Full-screen debug menu that lists fixed options as radio buttons and reports the index of the
 * picked option to an OnConfirmListener, but only while the password field holds a fixed string.
 * The constructor first builds the default texts and options, then looks up views, then wires
 * listeners to those views. show() fills the title and message, starts a slide-in and rebuilds the
 * options. dismiss() plays a slide-out whose last frame calls dismissSilently. Typing toggles the
 * options between dimmed and full opacity.
 */
package frame.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.garmevio.pMix.R;

import com.elnenor.frame.c.FullScreenDialog;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DebugDialog extends FullScreenDialog implements View.OnClickListener {
    private LinearLayout dialogMain;
    private ImageView blurBackground;
    private View bgView;
    private TextView titleView;
    private TextView messageView;
    private EditText passwordInput;
    private RadioGroup choiceGroup;
    private String title;
    private String message;
    private List<String> choices;
    /**
     * While this animator runs, further animateShow calls are ignored, so a dismiss during the
     * entry slide does nothing.
     */
    private ValueAnimator animator;
    private OnConfirmListener confirmListener;

    public DebugDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_debug);
        // init only fills data fields; setupWindow must run before initListeners, because the
        // listeners are attached to the views it looks up.
        init();
        setupWindow();
        initListeners();
    }

    @Override
    public void show() {
        super.show();
        // updateContent starts the entry animation before populateChoices rebuilds the options, so
        // the list is filled while the panel is already moving.
        updateContent();
        populateChoices();
    }

    public void setMessageText(String message) {
        this.message = message;
    }

    @Override
    public void dismiss() {
        // Closing is deferred to updateAlpha, which calls dismissSilently on the last frame of the
        // exit slide.
        animateShow(false);
    }

    /**
     * Dialog初始化
     */
    private void init() {
        title = "Debug Sellect";
        message = "Current :“环境”素材中心独有";

        // Option order fixes the ids: each position becomes its RadioButton id and thus the value
        // passed to onConfirmed, so Reset is 4 and the last entry is 5.
        choices = new ArrayList<>();
        choices.add("正式模式正式环境");
        choices.add("正式模式测试环境");
        choices.add("测试模式正式环境");
        choices.add("测试模式测试环境");
        choices.add("Reset");
        choices.add("关闭");
    }

    private void setupWindow() {
        dialogMain = (LinearLayout) findViewById(R.id.ll_dialog_main);
        blurBackground = (ImageView) findViewById(R.id.iv_blur_background);
        bgView = findViewById(R.id.view_bg);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_msg);
        choiceGroup = (RadioGroup) findViewById(R.id.rg_choose);
        passwordInput = (EditText) findViewById(R.id.et_password_debug);
    }

    private void updateContent() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        animateShow(true);
    }


    private void initListeners() {
        // Disable main area clicking
        dialogMain.setOnClickListener(NoOpClickListener.getInstance());
        // 点击空白区域可取消Dialog
        bgView.setOnClickListener(DebugBgClickListener.forDialog(this));
        // password edittext 的输入监听
        passwordInput.addTextChangedListener(passwordWatcher);
    }

    static void onBlankClick(View view) {
        // Do nothing
    }

    void onBackgroundClick(View view) {
        Logger2.log("AppChooseDialog", "initListener: bgView ");
        dismiss();
    }

    //---------------------------------------------------核心部分
    private void populateChoices() {
        // Clearing first keeps repeated show calls from stacking a second set of options.
        choiceGroup.removeAllViews();

        Context context = getContext();
        int count = choices.size();
        for (int i = 0; i < count; i++) {
            RadioButton rb = new RadioButton(context);
            rb.setGravity(Gravity.CENTER);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setBackgroundResource(R.drawable.select_dialog_choose_item);
            // The id equals the option index, and onClick forwards it unchanged.
            rb.setId(i);
            rb.setTextColor(Color.parseColor("#1C94F0"));
            rb.setText(choices.get(i));
            rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.xx_53));
            rb.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.xx_132)));
            // The dialog itself handles these clicks, so every option, including the last, goes
            // through the password check in onClick.
            rb.setOnClickListener(this);

            choiceGroup.addView(rb);

            // Dividers go only between options, so six options give eleven children: buttons at
            // even positions, dividers at odd ones.
            if (i != count - 1) {
                View divider = new View(context); // 关闭按钮不需要分割线
                divider.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        (int) context.getResources().getDimension(R.dimen.xx_1)));
                divider.setBackgroundResource(R.color.black);
                choiceGroup.addView(divider);
            }
        }
        // 除最后一项外，初始均为半透明
        for (int i = 0; i < choiceGroup.getChildCount() - 1; i++) {
            // With eleven children, the loop dims positions 0 to 9, dividers included, and leaves
            // only the final option at full opacity.
            choiceGroup.getChildAt(i).setAlpha(0.2f);
        }
    }

    private void animateShow(boolean show) {
        // 获取屏幕高度
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        // 获取主要内容区域的高度（Dialog的内容部分）
        int contentHeight = dialogMain.getHeight();
        // 内容部分移出屏幕（上方）所需的距离
        int raisedDy = (screenHeight + contentHeight) / 2;

        // A call made while the animator runs is dropped, not queued.
        if (animator == null || !animator.isRunning()) {
            // Dismiss moves from 0 to raisedDy. For a 1920-pixel screen and a 600-pixel panel,
            // raisedDy is 1260. If the panel has not been laid out yet, its height is 0 and
            // raisedDy is half the screen height.
            int start = 0, end = raisedDy;

            if (show) {
                // 显示时从上方移动到指定位置
                start = -end; // CHECKSTYLE IGNORE THIS LINE
                // Showing reverses the range to -raisedDy..0, for example -1260 to 0, so the panel
                // enters from above and ends in place.
                end = 0;
            }

            animator = ValueAnimator.ofInt(start, end); // CHECKSTYLE IGNORE THIS LINE
            animator.setDuration(500); // CHECKSTYLE IGNORE THIS LINE
            animator.setInterpolator(new DecelerateInterpolator());
            // The listener captures end, start and show for this animator; updateAlpha needs them
            // to compute opacity and to detect the final frame.
            animator.addUpdateListener(DebugAlphaUpdateListener.forDialog(this, end, start, show));
            animator.start();
        }
    }

    final void updateAlpha(int end, int start, boolean show, ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        if (dialogMain != null) {
            dialogMain.setTranslationY(value);
        }
        // 根据位移的距离计算模糊背景和背景覆盖层的透明度
        float factor = value * 1.0f / (end - start); // CHECKSTYLE IGNORE THIS LINE
        float alpha = 1.0f - Math.abs(factor);

        blurBackground.setAlpha(alpha);
        bgView.setAlpha(alpha);

        // Only an exit animation that has reached its end value closes the dialog; show frames and
        // intermediate exit frames just update the views.
        if (show || value != end) {
            // not dismiss
        } else {
            dismissSilently();
        }
    }

    /**
     * Recomputes option opacity after every edit, so the dimming follows whether the trimmed input
     * currently matches the fixed string.
     */
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String realPassword = "ganchaoniuhe";

            if (passwordInput.getText().toString().trim().equals(realPassword)) {
                for (int i = 0; i < choiceGroup.getChildCount() - 1; i++) {
                    choiceGroup.getChildAt(i).setAlpha(1.0f);
                }
            } else {
                for (int i = 0; i < choiceGroup.getChildCount() - 1; i++) {
                    choiceGroup.getChildAt(i).setAlpha(0.2f);
                }
            }

        }
    };

    /**
     * Debug菜单项点击确认监听回调接口
     */
    public interface OnConfirmListener {
        /**
         * Debug 项选择确定监听回调
         *
         * @param which 当前选择项的ID
         */
        void onConfirmed(int which);
    }

    /**
     * 设置Debug菜单项确定监听
     *
     * @param confirmListener 监听者
     */
    public void setDialogConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        // A click with no listener set, or with input that does not match after trimming, is
        // dropped and the dialog stays open.
        if (confirmListener != null) {
            String realPassword = "ganchaoniuhe";
            if (passwordInput.getText().toString().trim().equals(realPassword)) {
                // v.getId() is the option index set in populateChoices; the dialog is not
                // dismissed here.
                confirmListener.onConfirmed(v.getId());
            }

        }
    }
}
