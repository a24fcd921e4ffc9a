/*
 * Holds image data with width and height kept as ints.
 */
package com.valvotro.ewtforum.entitys;

/**
 * 图片
 */
public class Imagedetail {
	public int width;
	public int height;
    public String image;
    
    
}
