/*
 * Runnable that calls RecommendReadFragment.showList. It is posted to the application handler
 * after the read list has been stored.
 */
package cn.garmevio.pMix.recommend.fragmet;

final class ReadShowRunnable implements Runnable {

    private final RecommendReadFragment fragment;

    private ReadShowRunnable(RecommendReadFragment fragment) {
        this.fragment = fragment;
    }

    static Runnable create(RecommendReadFragment fragment) {
        return new ReadShowRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showList();
    }

}
