/*
 * Holds an OutputPageController so that its applyOutputToGl call can be posted as a Runnable;
 * instances are built only through create.
 */
package cn.garmevio.pMix.mix.output.assist;

final class RendererHideTask implements Runnable {

    private final OutputPageController renderer;

    private RendererHideTask(OutputPageController renderer) {
        this.renderer = renderer;
    }
    public static Runnable create(OutputPageController renderer) {
        return new RendererHideTask(renderer);
    }
    @Override public void run() {
        renderer.applyOutputToGl();
    }
}
