/*
 * Assigns the progress bar and WebView of the protocol layout to ProtocolFragment's fields by ID
 * when ButterKnife binds, failing with an exception if either is missing or of another type, and
 * nulls both fields on unbind.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class ProtocolFragment_ViewBinding<T extends ProtocolFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ProtocolFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.pbWeb = Utils.findRequiredViewAsType(source, R.id.pb_web, "field 'pbWeb'", ProgressBar.class);
        target.wvProtocol = Utils.findRequiredViewAsType(source, R.id.wv_protocol, "field 'wvProtocol'", WebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pbWeb = null;
        target.wvProtocol = null;

        this.target = null;
    }
}
