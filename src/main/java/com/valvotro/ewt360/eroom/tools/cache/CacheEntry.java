package com.valvotro.ewt360.eroom.tools.cache;

/**
 * 缓存数据实体
 */
public interface CacheEntry {
}
