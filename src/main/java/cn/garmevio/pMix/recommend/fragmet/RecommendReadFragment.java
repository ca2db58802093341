/*
 * Shows the read-type recommendation list and lets the user open an entry's download link in a
 * browser. initView inflates and binds the layout. bindListeners either reuses a list already
 * stored in this fragment or registers a callback with the shared parser. The list arrives through
 * onItemsLoaded and is displayed by a posted showList. Clicks open a confirm dialog that reports
 * back through onDownloadConfirmed. onDestroy unregisters the callback and dismisses any dialog.
 */
package cn.garmevio.pMix.recommend.fragmet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.recommend.adapter.RecommendAdapter;
import cn.garmevio.pMix.recommend.bean.RecommendBean;
import cn.garmevio.pMix.recommend.parser.RecommendParser;
import cn.garmevio.pMix.recommend.service.DownLoadAPPService;

import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.BrowserUtils;
import frame.dialog.ConfirmDialog;
import frame.toast.ToastHelper;

import java.util.List;

public class RecommendReadFragment extends FrameFragment {

    @BindView(R.id.lv_recommend)
    ListView lvRecommend;

    /**
     * Null until delivered. Clicks index into it, and a click can only happen after showList has
     * attached an adapter over this list.
     */
    private List<RecommendBean> items;

    /**
     * Holds the latest confirm dialog so onDestroy can dismiss it.
     */
    private ConfirmDialog dialog;

    @Override
    protected void initView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View mainView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_recommend, parent, false);
        setContentView(mainView);
        ButterKnife.bind(this, mainView);
        // Must run after ButterKnife.bind, because lvRecommend is null until the binding sets it.
        bindListeners();
    }

    protected void bindListeners() {
        // When this fragment instance already holds a list, for example because its view is being
        // rebuilt, the list is shown at once and no callback is registered.
        if (items != null) {
            showList();
        } else {
            // If the parser already has the read list, the callback fires synchronously here;
            // otherwise it fires when the response arrives.
            RecommendParser.getInstance()
                    .setOnParseReadListener(ReadParseCallback.create(this));
        }
        lvRecommend.setOnItemClickListener(ReadItemClickListener.create(this));
    }

    void onItemsLoaded(List beans) {
        items = beans;
        // Displaying is posted to the application handler instead of being done inline, so the
        // adapter is built later on that handler's thread.
        CoreApplication.getInstance().handler.post(ReadShowRunnable.create(this));
    }

    void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // The position is a direct index into items, because the adapter shows items.get(position)
        // at that position.
        String appName = items.get(position).getName();
        String downloadUrl = items.get(position).getDownloadUrl();

        dialog = new ConfirmDialog(getActivity());
        dialog.setTitle("是否下载" + appName + "?");
        // The URL is captured now, so the dialog's answer refers to the clicked entry even if
        // items is replaced in the meantime.
        dialog.setDialogListener(ReadDownloadDialogListener.create(this, downloadUrl));
        dialog.show();
    }

    // Action 1 opens the download link in the browser
    void onDownloadConfirmed(String downloadUrl, int action) {
        if (action == 1 && downloadUrl != null) {
            // The fragment may have been detached by the time the dialog answers, which leaves no
            // context to open the browser with.
            if (getContext() != null) {
                openBrowser(getContext(), downloadUrl);
            }
        }
    }

    final void showList() {
        // A new adapter is built on every call; it holds this same list object, not a copy.
        RecommendAdapter adapter = new RecommendAdapter(getContext(), items);
        lvRecommend.setAdapter(adapter);
    }

    public void openBrowser(Context context, String url) {
        // Without a browser the URL is never parsed; a toast tells the user that no browser is
        // installed.
        if (BrowserUtils.hasBrowser(context)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            ToastHelper.showAtBottom(context, "手机还没有安装浏览器");
        }
    }

    private void startDownload(String downLoadUrl, String appName) {
        Intent intent = new Intent(getContext(), DownLoadAPPService.class);
        intent.putExtra("url", downLoadUrl);
        intent.putExtra("appName", appName);
        getContext().startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the singleton parser would keep calling back into this destroyed fragment
        // on later read responses.
        RecommendParser.getInstance().clearReadListener();
        if (dialog != null) {
            // Closes any dialog still open so it does not outlive the fragment.
            dialog.dismissSilently();
        }
    }

}
