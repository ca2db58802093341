/*
 * Holds a top-bar swap until it is run. TopBarAssist builds one on each switch, and animateSwitch
 * runs it either at once for the first layout or when the fade-out pass repeats. At that point
 * showTopLayout replaces the container's current view with showLayout.
 */
package cn.garmevio.pMix.mix.output.assist;

import cn.garmevio.pMix.mix.output.layout.BaseLayout;

final class SetTopLayoutTask implements Runnable {

    private final TopBarAssist owner;
    private final BaseLayout showLayout;

    private SetTopLayoutTask(TopBarAssist owner, BaseLayout showLayout) {
        this.owner = owner;
        this.showLayout = showLayout;
    }

    public static Runnable create(TopBarAssist owner, BaseLayout showLayout) {
        return new SetTopLayoutTask(owner, showLayout);
    }

    private static Runnable createInternal(TopBarAssist owner, BaseLayout showLayout) {
        return new SetTopLayoutTask(owner, showLayout);
    }

    @Override
    public void run() {
        owner.showTopLayout(showLayout);
    }
}
