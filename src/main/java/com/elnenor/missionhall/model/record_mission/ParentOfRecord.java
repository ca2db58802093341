package com.elnenor.missionhall.model.record_mission;

/**
 * One row of the records list: a day title or a record.
 */
public class ParentOfRecord {
    public boolean isTitle;
    public String title;
    public RecordData.DataBeanX.DataBean bean;

    public ParentOfRecord(boolean isTitle, String title, RecordData.DataBeanX.DataBean bean) {
        this.isTitle = isTitle;
        this.title = title;
        this.bean = bean;
    }
}
