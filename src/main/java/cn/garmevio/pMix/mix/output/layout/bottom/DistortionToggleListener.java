/*
 * Passes each change in a distortion view's action state to the static
 * DistortionLayout.updateRenderState, with the flag unchanged.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import cn.garmevio.pMix.mix.distortion.view.AbsDistortionView;

final class DistortionToggleListener implements AbsDistortionView.OnActionChangeListener {

    /**
     * The listener has no fields, so one shared instance serves every distortion view it is
     * attached to.
     */
    private static final DistortionToggleListener INSTANCE = new DistortionToggleListener();

    private DistortionToggleListener() {
    }

    public static AbsDistortionView.OnActionChangeListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActionChanged(boolean canToggleRender) {
        DistortionLayout.updateRenderState(canToggleRender);
    }
}
