/*
 * A single shared, stateless instance whose callback method a() forwards to the static
 * OutputPageController.postRefresh.
 */
package cn.garmevio.pMix.mix.output.assist;

import jp.co.cyberagent.android.gpuimage.bp;

final class ReleaseCallback implements bp.c {
    private static final ReleaseCallback instance = new ReleaseCallback();
    
    private ReleaseCallback() {
        
    }
    
    public static bp.c getInstance() {
        return instance;
    }
    
    @Override public void a() {
        OutputPageController.postRefresh();
    }
}
