/*
 * Lets a page attach extra key-value data to its page event.
 */
package com.valvotro.moses;

import java.util.HashMap;

/**
 * 扩展参数抽象接口
 */

public interface ExtraProvider {
    HashMap<String, Object> getExtras();
}
