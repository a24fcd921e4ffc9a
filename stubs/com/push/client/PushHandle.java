// Stand-in for the vendor push client (com.push.client.PushHandle, not in the project and served by no registry):
// the handle PushClient.init() gives; the code only keeps it.
package com.push.client;

public class PushHandle {
}
