/*
 * Empty class marked with @Keep, with no fields or methods.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class PushCommentDetailEntity {
}
