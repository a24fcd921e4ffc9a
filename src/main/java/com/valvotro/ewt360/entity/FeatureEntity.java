package com.valvotro.ewt360.entity;

/**
 * 推荐排版item
 *
 */
public class FeatureEntity {


    /**
     * id : 1000
     * title : 长安一片月 万户捣衣声
     */

    public int id;
    public String title;
    /**
     * A recommended-layout item with a numeric id, a title and an image URL.
     */
    public String imageUrl;

}
