/*
 * Declares an empty class with no fields or methods.
 */
package com.valvotro.android.pay.internal;

public class WXResult {
}
