/*
 * A shared, stateless Runnable that TopBarAssist.writeBitmap posts to the application handler
 * after a bitmap is saved; it only calls TopBarAssist.onBitmapSaved.
 */
package cn.garmevio.pMix.mix.output.assist;

final class PostDoneTask implements Runnable {

    private static final PostDoneTask INSTANCE = new PostDoneTask();

    private PostDoneTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        TopBarAssist.onBitmapSaved();
    }
}
