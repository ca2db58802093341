/*
 * Posted by onAdvertRefresh to the application handler; running it reloads the text advert through
 * loadTextAdvert.
 */
package cn.garmevio.pMix.main.output.assist;

final class TextAdvertInitRunnable implements Runnable {
    private final TextAdvertAssist textAssist;

    private TextAdvertInitRunnable(TextAdvertAssist instance) {
        this.textAssist = instance;
    }

    public static Runnable create(TextAdvertAssist instance) {
        return new TextAdvertInitRunnable(instance);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.textAssist.loadTextAdvert();
    }
}
