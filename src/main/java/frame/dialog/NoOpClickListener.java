/*
 * Single shared click listener that hands each click to DebugDialog.onBlankClick, which ignores
 * it. Attaching it makes a view consume taps without any effect.
 */
package frame.dialog;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    private static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
        // Empty private constructor
    }

    /**
     * 采用单例模型
     *
     * @return OnClickListener
     */
    public static NoOpClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        DebugDialog.onBlankClick(v);
    }
}
