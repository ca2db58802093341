/*
 * Dialog callback for the photo fragment's download confirmation. It keeps the URL of the clicked
 * entry and passes that URL, together with the dialog's action code, to
 * RecommendPhotoFragment.onDownloadConfirmed.
 */
package cn.garmevio.pMix.recommend.fragmet;

import com.elnenor.frame.c.FullScreenDialog;

final class PhotoDownloadDialogListener implements FullScreenDialog.DialogListener {

    private final RecommendPhotoFragment fragment;

    private final String url;

    private PhotoDownloadDialogListener(RecommendPhotoFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    static FullScreenDialog.DialogListener create(RecommendPhotoFragment fragment, String url) {
        return new PhotoDownloadDialogListener(fragment, url);
    }

    @Override
    public void onAction(int action) {
        fragment.onDownloadConfirmed(url, action);
    }

}
