/*
 * Callback run by EraserAction.notifyListener after an action changes shared state.
 */
package cn.garmevio.pMix.mix.eraser.callback;

public interface ActionListener {
    void onFinished();
}
