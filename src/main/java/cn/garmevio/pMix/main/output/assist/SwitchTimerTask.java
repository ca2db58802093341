/*
 * Timer task that forwards each tick to the application handler, so MainBackgroundSwitcher changes
 * its images there and not on the Timer thread.
 */
package cn.garmevio.pMix.main.output.assist;

import cn.garmevio.pMix.CoreApplication;

import java.util.TimerTask;

class SwitchTimerTask extends TimerTask {

    final MainBackgroundSwitcher outer;

    SwitchTimerTask(MainBackgroundSwitcher switcher) {
        this.outer = switcher;
    }

    @Override
    public void run() {

        CoreApplication.getInstance().handler.post(() -> onTimerTick());

    }

    final void onTimerTick() {

        // Passes the current index before incrementing it, so ticks show 0, 1 up to 5 and then 0
        // again while the stored counter keeps growing.
        outer.switchTo(outer.currentIndex++ % outer.backgrounds.length);

    }
}
