/*
 * Push-service operations offered as an ARouter IProvider, looked up by route path.
 */
package com.valvotro.ewt360.core.push;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPushManager extends IProvider {

    void cancelAllNotifaction();

    void exit();


    void bindAlias(String aliasUid);

    void unBindAlias(String s);
}
