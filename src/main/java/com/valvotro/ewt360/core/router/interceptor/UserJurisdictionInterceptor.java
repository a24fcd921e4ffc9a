/*
 * ARouter interceptor that checks, before each navigation, whether the current member may open the
 * target path. The path is resolved to a page and target by RouteResolver, and MemberAccess gives
 * the answer; a path that resolves to nothing is let through. A blocked navigation is interrupted
 * with no error and the user is sent to a permission tip page.
 */
package com.valvotro.ewt360.core.router.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.route.RouteResolver;
import com.valvotro.ewt360.core.route.RouteTarget;
import com.valvotro.ewt360.core.router.Router;

@Interceptor(priority = 100)
public class UserJurisdictionInterceptor implements IInterceptor {

    private Context mContext;

    @Override
    public void process(final Postcard postcard, final InterceptorCallback callback) {

        if (judgePermission(postcard.getPath())) {
            callback.onContinue(postcard);
        } else {
            callback.onInterrupt(null);
            // greenChannel makes ARouter skip interceptors, so this redirect to the tip page is
            // not checked again by this interceptor.
            Router.getInstance().build("/user/permissiontip").greenChannel().navigation();
        }

    }

    /**
     * 真正执行拦截逻辑的方法
     *
     * @param path -
     * @return true - 有权限
     */
    private boolean judgePermission(String path) {
        RouteTarget target = RouteResolver.resolveRoute(path);
        if (target == null) {
            return true;
        } else {
            return MemberAccess.hasAccess(target.page, target.target);
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }


}
