/*
 * Click handler that holds one home row holder and one template list item; on click it passes both
 * the item and the clicked view to the holder's onMoreClick. Instances come only from the static
 * create method, because the constructor is private.
 */
package cn.garmevio.pMix.material_center.adapter;

import android.view.View;

import cn.garmevio.pMix.material_center.output.bean.TemplateListBean;

final class HomeItemClickListener implements View.OnClickListener {

    private final HomeListAdapter.GroupHolder holder;
    private final TemplateListBean.DataBean.RetDataBean.ListBean bean;

    private HomeItemClickListener(HomeListAdapter.GroupHolder holder, TemplateListBean.DataBean.RetDataBean.ListBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    public static View.OnClickListener create(HomeListAdapter.GroupHolder holder, TemplateListBean.DataBean.RetDataBean.ListBean bean) {
        return new HomeItemClickListener(holder, bean);
    }

    @Override
    public void onClick(View view) {
        holder.onMoreClick(bean, view);
    }
}
