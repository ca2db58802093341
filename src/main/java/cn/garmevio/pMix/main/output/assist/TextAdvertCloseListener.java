/*
 * Routes a tap on the close button to TextAdvertAssist.onCloseClick, which starts the
 * shrink-and-fade close.
 */
package cn.garmevio.pMix.main.output.assist;

import android.view.View;

final class TextAdvertCloseListener implements View.OnClickListener {
    private final TextAdvertAssist textAssist;

    private TextAdvertCloseListener(TextAdvertAssist instance) {
        this.textAssist = instance;
    }

    public static View.OnClickListener create(TextAdvertAssist instance) {
        return new TextAdvertCloseListener(instance);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.textAssist.onCloseClick(view);
    }
}
