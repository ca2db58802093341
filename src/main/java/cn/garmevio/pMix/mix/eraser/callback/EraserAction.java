/*
 * Base for the eraser helpers: it holds an optional ActionListener, called through notifyListener,
 * and an integer pair set through setPosition or the subclass's setSize.
 */
package cn.garmevio.pMix.mix.eraser.callback;

public abstract class EraserAction {
    public ActionListener listener;
    protected int posX;
    protected int posY;

    public abstract void setSize(int w, int h);

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public EraserAction(ActionListener actionListener) {
        listener = actionListener;
    }

    protected void notifyListener() {
        if (listener != null) {
            listener.onFinished();
        }
    }
}
