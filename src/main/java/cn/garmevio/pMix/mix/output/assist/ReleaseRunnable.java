/*
 * A single shared, stateless Runnable that calls the static OutputPageController.finishRendering
 * each time it runs.
 */
package cn.garmevio.pMix.mix.output.assist;

final class ReleaseRunnable implements Runnable {
    private static final ReleaseRunnable instance = new ReleaseRunnable();
    
    private ReleaseRunnable() {
        
    }
    
    public static Runnable getInstance() {
        return instance;
    }
    
    @Override public void run() {
        OutputPageController.finishRendering();
    }
}
