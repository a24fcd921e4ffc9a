/*
 * Serializable question row: Sort, Answer, Question, XueFen and ID are strings, and Mark is an
 * int.
 */
package com.valvotro.ewt360.entity;

import java.io.Serializable;

public class EWordQuestion implements Serializable {
    public String Sort;
    public String Answer;
    public String Question;
    public String XueFen;
    public String ID;
    public int Mark;
}
