/*
 * One page of FmTestEntity records with TotalCount, Page and PageSize.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FMTestNewListEntity {
    public int TotalCount;
    public ArrayList<FmTestEntity> List;
    public int Page;
    public int PageSize;
}
