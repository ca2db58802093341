/*
 * Builds the edit-mode title bar by inflating a view with a back button, title text and confirm
 * button and binding them with ButterKnife. Title, visibility and enabled state are kept in
 * fields, and each setter writes its field together with the view. Clicks go through shared
 * stateless listeners to static handlers, so those handlers use no instance state. Both handlers
 * return at once while LockManager reports a lock; otherwise back pops a fragment and confirm is
 * passed to TopBarAssist.
 */
package cn.garmevio.pMix.mix.output.layout.top;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.output.assist.TopBarAssist;
import cn.garmevio.pMix.mix.output.assist.ToolBarAssist;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;

import frame.view.alpha.AlphaImageView;

public class TopEditLayout extends BaseLayout {
    @BindView(R.id.iv_back)
    AlphaImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_confirm)
    AlphaImageView ivConfirm;

    /**
     * Null until setTitle is called, and updateViews only writes non-empty text, so the layout's
     * own text shows by default.
     */
    private String title;
    private boolean backVisible = true;
    private boolean confirmVisible = false;
    private boolean confirmEnabled = true;

    private View rootView;

    public TopEditLayout(Activity activity) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_top_title, null);
        // Binding must come before updateViews and bindListeners, because both dereference the
        // bound view fields.
        ButterKnife.bind(this, rootView);
        updateViews();
        bindListeners();
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void setTitle(String title) {
        this.title = title;
        // An empty or null title updates the field but leaves the previously shown text in place.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public void setBackVisible(boolean visible) {
        this.backVisible = visible;
        ivBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setConfirmVisible(boolean visible) {
        this.confirmVisible = visible;
        ivConfirm.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setConfirmEnabled(boolean enabled) {
        this.confirmEnabled = enabled;
        ivConfirm.setEnabled(enabled);
    }

    private void updateViews() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        ivBack.setVisibility(backVisible ? View.VISIBLE : View.GONE);
        ivConfirm.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);
        ivConfirm.setEnabled(confirmEnabled);
    }

    private void bindListeners() {
        ivBack.setOnClickListener(EditBackClickListener.getInstance());
        ivConfirm.setOnClickListener(EditConfirmClickListener.getInstance());
    }

    // view listeners

    static void onBackClick(View v) {
        if (LockManager.getInstance().isLocked()) {
            return;
        }
        // The boolean result of the pop is not checked here, so nothing further happens whether or
        // not a fragment was popped.
        ToolBarAssist.getInstance().popFragment(true);
    }

    static void onConfirmClick(View v) {
        if (LockManager.getInstance().isLocked()) {
            return;
        }
        TopBarAssist.getInstance().onConfirmClick();
    }

}
