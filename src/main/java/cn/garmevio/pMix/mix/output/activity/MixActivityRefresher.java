/*
 * Adapter that forwards GLDebugInfo update callbacks to MixActivity.updateControlText, holding a
 * strong reference to the activity until GLDebugInfo drops it.
 */
package cn.garmevio.pMix.mix.output.activity;

import cn.garmevio.pMix.mix.gl.GLDebugInfo;

final class MixActivityRefresher implements GLDebugInfo.UpdateListener {
    private final MixActivity activity;

    private MixActivityRefresher(MixActivity activity) {
        this.activity = activity;
    }

    static public GLDebugInfo.UpdateListener create(MixActivity activity) {
        return new MixActivityRefresher(activity);
    }

    @Override
    public void onUpdate() {
        activity.updateControlText();
    }
}
