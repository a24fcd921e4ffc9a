/*
 * Detail response for collected items: school info, a list of per-profession rows and the planyear
 * they belong to. schoolinfo and list sit behind accessors, while planyear is a public field read
 * directly.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CollectListDetailBean {
    /**
     * list : [{"professionalid":515,"professionalname":"农学(本一 -578)","iscollect":0,"pici":2,"yearlist":[{"theyear":2017,"luqu":"6 :: 93.6 ","minweici":"12849 ","kemu":"0 :: 101.5 ","avgweici":"12864.0 "},{"theyear":2016,"luqu":"6 :: 88.6 ","minweici":"14529 ","kemu":"0 :: 98.8 ","avgweici":"14604.5 "},{"theyear":2015,"luqu":"7 :: 89.6 ","minweici":"14418 ","kemu":"0 :: 101.3 ","avgweici":"14560.0 "}],"iskemu":true},{"professionalid":522,"professionalname":"医学（本二-529）","iscollect":1,"pici":3,"yearlist":[{"theyear":2017,"luqu":"2 ::  ","minweici":"10441 ","kemu":"0","avgweici":"11153.0 "},{"theyear":2016,"luqu":"","minweici":"","kemu":"0","avgweici":""},{"theyear":2015,"luqu":"2 ::  ","minweici":"20195 ","kemu":"0","avgweici":"20195.0 "}],"iskemu":false}]
     * planyear : 2018
     */
    private CollectSchoolInfoBean schoolinfo;
    /**
     * Each row carries its own yearlist of past figures, e.g. three entries for 2017, 2016 and
     * 2015 in the sample above.
     */
    private ArrayList<CollectListDetailListBean> list;
    /**
     * Public with no accessor, unlike the two private fields; defaults to 0 when unset.
     */
    public int planyear;

    public ArrayList<CollectListDetailListBean> getList() {
        return list;
    }

    public void setList(ArrayList<CollectListDetailListBean> list) {
        this.list = list;
    }

    public CollectSchoolInfoBean getSchoolinfo() {
        return schoolinfo;
    }

    /**
     * Plain setter with no null check; getSchoolinfo returns whatever was stored here.
     */
    public void setSchoolinfo(CollectSchoolInfoBean schoolinfo) {
        this.schoolinfo = schoolinfo;
    }
}
