/*
 * Dialog callback for the read fragment's download confirmation. It keeps the URL of the clicked
 * entry and passes that URL, together with the dialog's action code, to
 * RecommendReadFragment.onDownloadConfirmed.
 */
package cn.garmevio.pMix.recommend.fragmet;

import com.elnenor.frame.c.FullScreenDialog;

final class ReadDownloadDialogListener implements FullScreenDialog.DialogListener {

    private final RecommendReadFragment fragment;

    private final String url;

    private ReadDownloadDialogListener(RecommendReadFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    static FullScreenDialog.DialogListener create(RecommendReadFragment fragment, String url) {
        return new ReadDownloadDialogListener(fragment, url);
    }

    @Override
    public void onAction(int action) {
        fragment.onDownloadConfirmed(url, action);
    }

}
