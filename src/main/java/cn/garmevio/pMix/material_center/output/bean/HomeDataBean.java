/*
 * Holds the three template list beans that make up the material page's data and answers id
 * lookups. getDetailById and isIdExist both delegate to the all-templates bean, and return null or
 * false while that bean is unset. initDefaultData replaces all three beans and fills the template
 * list with a placeholder structure of empty strings.
 */
package cn.garmevio.pMix.material_center.output.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * material 页面json数据的集合
 */

public class HomeDataBean implements Serializable {
    private TemplateListBean templateListBean;
    private TemplateListAllBean templateListAllBean;
    private TemplateListStarBean templateListStarBean;

    public TemplateListStarBean getTemplateListStarBean() {
        return templateListStarBean;
    }

    public void setTemplateListStarBean(TemplateListStarBean templateListStarBean) {
        this.templateListStarBean = templateListStarBean;
    }

    public TemplateListBean getTemplateListBean() {
        return templateListBean;
    }

    public void setTemplateListBean(TemplateListBean templateListBean) {
        this.templateListBean = templateListBean;
    }

    public TemplateListAllBean getTemplateListAllBean() {
        return templateListAllBean;
    }

    public void setTemplateListAllBean(TemplateListAllBean templateListAllBean) {
        this.templateListAllBean = templateListAllBean;
    }

    /**
     * Returns null when the all-templates bean is unset. Otherwise the lookup, including an
     * unknown id, is left to that bean.
     */
    public TemplateListAllBean.DataBean.RetDataBean.ListBean getDetailById(String artId) {
        return templateListAllBean == null ? null : templateListAllBean.getDetailById(artId);
    }

    /**
     * 置为默认值
     */
    public void initDefaultData(){
        // Builds a placeholder of two list entries, each with four group entries, all with empty
        // ids and names.
        templateListBean=new TemplateListBean();
        ArrayList<TemplateListBean.DataBean.RetDataBean.ListBean> listList=new ArrayList<>();
        TemplateListBean.DataBean.RetDataBean.ListBean listBean=new TemplateListBean.DataBean.RetDataBean.ListBean();
        ArrayList<TemplateListBean.DataBean.RetDataBean.ListBean.GroupBean> group=new ArrayList<>();
        TemplateListBean.DataBean.RetDataBean.ListBean.GroupBean groupBean=new TemplateListBean.DataBean.RetDataBean.ListBean.GroupBean();
        groupBean.setId("");

        // The same group object fills all four slots, so setting a field on one changes all of
        // them.
        group.add(groupBean);
        group.add(groupBean);
        group.add(groupBean);
        group.add(groupBean);

        listBean.setArt_id("");
        listBean.setGroup(group);
        listBean.setName("");
        listBean.setStat_id("");

        // Both list slots hold the one listBean object.
        listList.add(listBean);
        listList.add(listBean);

        TemplateListBean.DataBean.RetDataBean retDataBean=new TemplateListBean.DataBean.RetDataBean();
        retDataBean.setList(listList);

        TemplateListBean.DataBean dataBean=new TemplateListBean.DataBean();
        dataBean.setRet_data(retDataBean);

        templateListBean.setData(dataBean);

        // Unlike the template list, the all and star beans get fresh objects with no fields set
        // here.
        templateListAllBean = new TemplateListAllBean();
        templateListStarBean=new TemplateListStarBean();
    }

    public boolean isIdExist(String id) {
        return templateListAllBean != null && templateListAllBean.isIdExist(id);
    }
}
