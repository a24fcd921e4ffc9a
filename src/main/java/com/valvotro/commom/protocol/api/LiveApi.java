/*
 * Two cached queries behind LiveActionImpl, and the final modifiers on their parameters do not
 * bind implementations.
 */
package com.valvotro.commom.protocol.api;

import org.xutils.common.Callback;

public interface LiveApi {
	public Callback.Cancelable	queryRangeCached(final int start,final int size,Callback.CacheCallback callback);
	public Callback.Cancelable	queryByNameCached(final String url,Callback.CacheCallback callback);
}
