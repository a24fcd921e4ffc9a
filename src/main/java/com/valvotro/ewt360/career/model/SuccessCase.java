/*
 * Wraps a list of SuccessCaseBean items in the field list.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SuccessCase {
    public ArrayList<SuccessCaseBean> list;
}
