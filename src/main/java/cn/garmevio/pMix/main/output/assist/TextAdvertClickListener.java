/*
 * Routes a click on the text advert container to TextAdvertAssist.onAdvertClick, passing the
 * clicked view.
 */
package cn.garmevio.pMix.main.output.assist;

import android.view.View;

final class TextAdvertClickListener implements View.OnClickListener {
    private final TextAdvertAssist textAssist;

    private TextAdvertClickListener(TextAdvertAssist instance) {
        this.textAssist = instance;
    }

    public static View.OnClickListener create(TextAdvertAssist instance) {
        return new TextAdvertClickListener(instance);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.textAssist.onAdvertClick(view);
    }
}
