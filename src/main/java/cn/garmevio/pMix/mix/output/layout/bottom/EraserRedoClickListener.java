/*
 * Turns a click into a call to the static EraserLayout.onRedoClick, passing the layout bound at
 * creation and the clicked view.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class EraserRedoClickListener implements View.OnClickListener {

    private final EraserLayout layout;

    private EraserRedoClickListener(EraserLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(EraserLayout layout) {
        return new EraserRedoClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        // The handler is static, so the layout passed here tells it which instance to act on.
        EraserLayout.onRedoClick(layout, v);
    }
}
