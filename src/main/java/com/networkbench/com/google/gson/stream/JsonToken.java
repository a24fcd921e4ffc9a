package com.networkbench.com.google.gson.stream;

/**
 * JSON中所有可能出现的token类型
 *
 */
public enum JsonToken {
    /**
     * '['组成的JSONArray
     */
    BEGIN_ARRAY,
    /**
     * ']'组成的JSONArray
     */
    END_ARRAY,
    /**
     * '{'组成的JSONObject
     */
    BEGIN_OBJECT,
    /**
     * '}'组成的JSONObject
     */
    END_OBJECT,
    /**
     * 属性名称，即：JSONObject里面的key
     */
    NAME,
    /**
     * 字符串值
     */
    STRING,
    /**
     * 数字型值
     */
    NUMBER,
    /**
     * 布尔型值
     */
    BOOLEAN,
    /**
     * null值
     */
    NULL,
    /**
     * 文档结束
     */
    END_DOCUMENT
}
