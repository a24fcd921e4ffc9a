/*
 * Holds one int count, ResultNum, as a serializable field.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;

public class PushAllCountEntity implements Serializable {
    public int ResultNum;
}
