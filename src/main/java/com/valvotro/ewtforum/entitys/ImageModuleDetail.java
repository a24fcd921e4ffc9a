/*
 * Holds image data with width and height kept as strings.
 */
package com.valvotro.ewtforum.entitys;

public class ImageModuleDetail{

	public String image;
	public String width;
	public String height;
}
