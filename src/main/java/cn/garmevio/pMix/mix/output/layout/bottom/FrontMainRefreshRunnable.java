/*
 * Defers a call to onEnterEraser on the layout captured at creation until run executes, on
 * whatever thread runs it.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

final class FrontMainRefreshRunnable implements Runnable {

    private final FrontMainLayout layout;

    private FrontMainRefreshRunnable(FrontMainLayout layout) {
        this.layout = layout;
    }

    public static Runnable create(FrontMainLayout layout) {
        return new FrontMainRefreshRunnable(layout);
    }

    @Override
    public void run() {
        layout.onEnterEraser();
    }
}
