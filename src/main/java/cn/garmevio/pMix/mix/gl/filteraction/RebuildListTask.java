/*
 * Stateless runnable that fills the manager's result list by calling updateResultList; one shared
 * instance is reused for every build.
 */
package cn.garmevio.pMix.mix.gl.filteraction;

final class RebuildListTask implements Runnable {
    private static final RebuildListTask INSTANCE = new RebuildListTask();

    private RebuildListTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        FilterActionManager.updateResultList();
    }
}
