/*
 * Runnable that holds one look-up action from creation and hands it to replaceLookUpAction when
 * run, so the swap happens wherever the task is run.
 */
package cn.garmevio.pMix.mix.gl.filteraction;

import jp.co.cyberagent.android.gpuimage.data.a_2;

final class ReplaceLookUpTask implements Runnable {
    private final a_2 filterAction;

    private ReplaceLookUpTask(a_2 filterAction) {
        this.filterAction = filterAction;
    }

    /**
     * Delegates to createTask, and each call returns a new task.
     */
    public static Runnable create(a_2 filterAction) {
        return createTask(filterAction);
    }

    private static Runnable createTask(a_2 filterAction) {
        return new ReplaceLookUpTask(filterAction);
    }

    @Override
    public void run() {
        FilterActionManager.replaceLookUpAction(filterAction);
    }
}
