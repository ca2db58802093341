/*
 * Wires the share icon on the material details screen to a share dialog and keeps that dialog
 * pointed at the current material. setup must run before setData and release, because it looks up
 * the button and creates the dialog they use. dismissShareDialog checks for that case and does
 * nothing before setup.
 */
package cn.garmevio.pMix.material_center.output.assist;

import android.view.View;
import android.widget.ImageView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material_center.output.MaterialCenterDetailsActivity;
import cn.garmevio.pMix.material_center.output.bean.ArticleInfoBean;
import cn.garmevio.pMix.material_center.view.ShareDialog;

/**
 * 素材详情页分享功能辅助类
 */
public class ShareAssist {
    private MaterialCenterDetailsActivity activity;
    private ShareDialog shareDialog;
    private ImageView shareButton;
    private String shareUrl;

    public ShareAssist(MaterialCenterDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call creates a new dialog and rebinds the button's click listener to it.
     */
    public void setup(String shareUrl) {
        this.shareUrl = shareUrl;
        this.shareButton = (ImageView) activity.findViewById(R.id.iv_share_detail_material);
        shareDialog = new ShareDialog(activity);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.show();
            }
        });
    }

    public void setData(ArticleInfoBean.DataBean.RetDataBean.ListBean material) {
        shareDialog.setMaterial(material);
    }

    public void release() {
        activity = null;
        shareDialog.release();
    }

    public void dismissShareDialog() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
    }
}
