/*
 * Pairs a list of CollectListDetailListBean rows with one CollectSchoolInfoBean, so a single
 * object carries both the per-row details and the school data they share.
 */
package com.valvotro.ewt360.model.bean;

import java.util.ArrayList;

public class CollectListDetailBean {
    private ArrayList<CollectListDetailListBean> list;
    private CollectSchoolInfoBean schoolinfo;

    public ArrayList<CollectListDetailListBean> getList() {
        return list;
    }

    public void setList(ArrayList<CollectListDetailListBean> list) {
        this.list = list;
    }

    public CollectSchoolInfoBean getSchoolinfo() {
        return schoolinfo;
    }

    public void setSchoolinfo(CollectSchoolInfoBean collectSchoolInfoBean) {
        this.schoolinfo = collectSchoolInfoBean;
    }
}
