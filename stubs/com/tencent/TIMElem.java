// Stand-in for the old Tencent IM SDK (com.tencent.TIMElem; the served imsdk uses another package): one part of
// a chat message.
package com.tencent;

public class TIMElem {
}
