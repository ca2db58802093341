/*
 * Registers with GLSizeManager on behalf of an EraserPlug and forwards each frame-size change to
 * its onSizeChanged, which resizes the eraser view when one exists.
 */
package cn.garmevio.pMix.mix.gl.plug;

import cn.garmevio.pMix.mix.gl.GLSizeManager;

final class EraserSizeListener implements GLSizeManager.SizeChangeListener {

    private final EraserPlug plug;

    private EraserSizeListener(EraserPlug plug) {
        this.plug = plug;
    }

    public static GLSizeManager.SizeChangeListener create(EraserPlug plug) {
        return new EraserSizeListener(plug);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        plug.onSizeChanged(width, height);
    }
}
