/*
 * A process-wide singleton holding one changed flag. getInstance uses double-checked locking on a
 * volatile field, so only one instance is created across threads. setChanged writes the flag
 * without synchronization.
 */
package cn.garmevio.pMix.mix.gl;

/**
 * 记录前景图层是否被更换
 */
public class FrontLayerManager {

    private static volatile FrontLayerManager instance;
    private boolean changed;

    public static FrontLayerManager getInstance() {
        if (instance == null) {
            synchronized (FrontLayerManager.class) {
                if (instance == null) {
                    instance = new FrontLayerManager();
                }
            }
        }
        return instance;
    }

    private FrontLayerManager() {
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
