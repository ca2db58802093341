/*
 * Runnable that calls RecommendPhotoFragment.showList. It is posted to the application handler
 * after the photo list has been stored.
 */
package cn.garmevio.pMix.recommend.fragmet;

final class PhotoShowRunnable implements Runnable {

    private final RecommendPhotoFragment fragment;

    private PhotoShowRunnable(RecommendPhotoFragment fragment) {
        this.fragment = fragment;
    }

    static Runnable create(RecommendPhotoFragment fragment) {
        return new PhotoShowRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showList();
    }

}
