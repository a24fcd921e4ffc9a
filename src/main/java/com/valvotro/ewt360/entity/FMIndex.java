/*
 * Holds HotList and NewList of index items, each null until assigned.
 */
package com.valvotro.ewt360.entity;

import java.util.ArrayList;

/**
 * function: 精品分首页列表实体类
 */
public class FMIndex{

    public ArrayList<FMIndexItem> HotList;
    public ArrayList<FMIndexItem> NewList;

}
