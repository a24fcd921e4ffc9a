/*
 * Holds banner data in four public string fields, with no checks.
 */
package com.valvotro.ewtforum.entitys;

/**
 * banner
 */
public class Banner {
	public String path ;
	public String value ;
	public String type ;
	public String title;
}
