/*
 * Registers with GLSizeManager on behalf of an EffectPlug and forwards each frame-size change to
 * its onSizeChanged, which passes the size to the blend filter.
 */
package cn.garmevio.pMix.mix.gl.plug;

import cn.garmevio.pMix.mix.gl.GLSizeManager;

final class EffectSizeListener implements GLSizeManager.SizeChangeListener {

    private final EffectPlug plug;

    private EffectSizeListener(EffectPlug plug) {
        this.plug = plug;
    }

    public static GLSizeManager.SizeChangeListener create(EffectPlug plug) {
        return new EffectSizeListener(plug);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        plug.onSizeChanged(width, height);
    }
}
