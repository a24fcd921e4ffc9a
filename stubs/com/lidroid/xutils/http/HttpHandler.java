// Stand-in for xUtils 2 (com.lidroid.xutils.http.HttpHandler; xUtils 2 has no Maven coordinates): only the
// state enum of a download, which the old download code stores and compares.
package com.lidroid.xutils.http;

public class HttpHandler {
    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }
}
