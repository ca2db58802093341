/*
 * Registers with GLSizeManager on behalf of a MaterialPlug and forwards each frame-size change to
 * updateBlendSize, which passes it to the blend filter.
 */
package cn.garmevio.pMix.mix.gl.plug;

import cn.garmevio.pMix.mix.gl.GLSizeManager;

final class MaterialSizeListener implements GLSizeManager.SizeChangeListener {

    private final MaterialPlug plug;

    private MaterialSizeListener(MaterialPlug plug) {
        this.plug = plug;
    }

    public static GLSizeManager.SizeChangeListener create(MaterialPlug plug) {
        return new MaterialSizeListener(plug);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        plug.updateBlendSize(width, height);
    }
}
