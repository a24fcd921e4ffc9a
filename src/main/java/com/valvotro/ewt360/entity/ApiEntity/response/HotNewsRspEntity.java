/*
 * One news item as plain serializable fields: an ID, a title, content and an image path.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;

public class HotNewsRspEntity implements Serializable {
    public int ID;
    public String Title;
    public String Content;
    public String ImagePath;
}
