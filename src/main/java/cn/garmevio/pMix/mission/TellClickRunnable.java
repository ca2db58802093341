/*
 * A Runnable that reports a message-entry click for one user on whatever thread runs it.
 */
package cn.garmevio.pMix.mission;

final class TellClickRunnable implements Runnable {

    /**
     * Holds the user id that onMessageClicked passes to of.
     */
    private final long timestamp;

    private TellClickRunnable(long timestamp) {
        this.timestamp = timestamp;
    }

    public static Runnable of(long timestamp) {
        return new TellClickRunnable(timestamp);
    }

    @Override
    public void run() {
        MissionMessageManager.reportClick(timestamp);
    }
}
