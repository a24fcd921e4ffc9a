/*
 * Serializable question with its answer, with Sort and XueFen as strings and an int Mark.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class EWordQuestion implements Serializable {

    public String ID;

    public String Question;

    public String Answer;

    public String Sort;

    public String XueFen;

    public int Mark;
}
