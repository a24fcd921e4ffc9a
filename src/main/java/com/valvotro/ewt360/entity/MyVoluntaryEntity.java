/*
 * Pairs a profession name with high and low rank integers.
 */
package com.valvotro.ewt360.entity;

public class MyVoluntaryEntity {
    public String  profressionname;
    public int high_rank;
    public int low_rank;
}
