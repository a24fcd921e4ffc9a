/*
 * Wraps one public int, isteshizk, which stays 0 until set.
 */
package com.valvotro.ewt360.model.bean;

public class Isteshizk {
    public int isteshizk;
}
