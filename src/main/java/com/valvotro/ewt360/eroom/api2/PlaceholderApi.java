/*
 * Declares an interface with no methods, so it defines no requests.
 */
package com.valvotro.ewt360.eroom.api2;

public interface PlaceholderApi {//占位API
}
