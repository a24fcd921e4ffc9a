/*
 * Type passed to the profile update calls; it declares no methods of its own.
 */
package com.valvotro.ewt360.core.usercenter;

public interface UpdateCallback {
}
