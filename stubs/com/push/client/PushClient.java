// Stand-in for the vendor push client (com.push.client.PushClient, not in the project and served by no registry).
// A plain stand-in: there is no push service to connect to; init() hands back a handle that is not connected.
package com.push.client;

import android.content.Context;

public class PushClient {
    public static PushHandle init(Context context) {
        return new PushHandle();
    }
}
