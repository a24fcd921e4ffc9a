/*
 * Describes one row of a sort filter list: type picks the view kind from SECTION or the four ITEM
 * constants, and four Boolean flags mark the row's group. Each no-argument setter sets one flag
 * true and clears the other three.
 */
package com.valvotro.ewt360.entity.ApiEntity;

/**
 * function: 本人排序的 实体类
 *  分片 分类显示
 */

public class SortEntity {


    /**
     * 通过设置 section ,实现主界面上的多类型item视图的实现
     */
    public static final int SECTION = 0;
    public static final int ITEM_Province = 1;
    public static final int ITEM_Banxuelx = 2;
    public static final int ITEM_Xuelicc = 3;
    public static final int ITEM_Other = 4;
    public int type = 1 ;
    /**
     * The only constructor, so type always ends up as the given section, with no range check.
     */
    public SortEntity(int section){
        type = section;
    }
    //省份
    public Boolean isProvince = false;
    //办学类型
    public Boolean isBanxuelx = false;
    //学历层次
    public Boolean isXuelicc = false;
    //其他
    public Boolean isOther = false;

    public String mdata;

    public Boolean getisOther() {
        return isOther;
    }

    public Boolean getisBanxuelx() {
        return isBanxuelx;
    }

    public Boolean getisXuelicc() {
        return isXuelicc;
    }

    public Boolean getIsProvince() {
        return isProvince;
    }


    /**
     * Example: after setIsProvince() then setisOther(), isProvince is false and isOther true;
     * assigning the public fields directly skips this reset.
     */
    public void setisOther(){
        this.isProvince = false;
        this.isBanxuelx = false;
        this.isXuelicc = false;
        this.isOther = true;
    }
    public void setisBanxuelx(){
        this.isProvince = false;
        this.isBanxuelx = true;
        this.isXuelicc = false;
        this.isOther = false;
    }
    public void setisXuelicc(){
        this.isProvince = false;
        this.isBanxuelx = false;
        this.isXuelicc = true;
        this.isOther = false;
    }


    public void setIsProvince(){
        this.isProvince = true;
        this.isBanxuelx = false;
        this.isXuelicc = false;
        this.isOther = false;
    }

}
