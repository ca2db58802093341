/*
 * Bridges FitAnimator's end callback to GLEraserView: when the fit animation finishes, onFinished
 * calls resetAll to clear the view's editing state.
 */
package cn.garmevio.pMix.mix.eraser;

import cn.garmevio.pMix.mix.eraser.history.FitAnimator;

final class ResetCallback implements FitAnimator.EndListener {
    private final GLEraserView view;

    private ResetCallback(GLEraserView view) {
        this.view = view;
    }

    public static FitAnimator.EndListener create(GLEraserView view) {
        return new ResetCallback(view);
    }

    @Override
    public void onFinished() {
        view.resetAll();
    }
}
