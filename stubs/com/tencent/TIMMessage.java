// Stand-in for the old Tencent IM SDK (com.tencent.TIMMessage; the served imsdk uses another package): a chat
// message built from elements. A plain stand-in: there is no IM service to send it through.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> mElements = new ArrayList<>();

    /** Adds the element; 0 on success, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        mElements.add(elem);
        return 0;
    }

    public long getElementCount() {
        return mElements.size();
    }

    public TIMElem getElement(int index) {
        return mElements.get(index);
    }
}
