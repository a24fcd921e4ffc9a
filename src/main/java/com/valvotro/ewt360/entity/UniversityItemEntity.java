/*
 * Empty class: no fields, no methods, so instances carry no data.
 */
package com.valvotro.ewt360.entity;

public class UniversityItemEntity {
}
