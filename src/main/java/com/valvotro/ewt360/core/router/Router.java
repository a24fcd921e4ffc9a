/*
 * Entry point for routes: build() wraps ARouter navigation in a RouteBuilder, and execute() runs a
 * command URL against a service. execute() resolves the URL to a service object through ARouter,
 * parses the same URL with CommandParser, finds the service method whose @RouteMethod value equals
 * command.method, and invokes it with arguments taken from command.params by @Param key. Failures
 * end in a callback with a negative code, so the callback must not be null.
 */
package com.valvotro.ewt360.core.router;

import android.net.Uri;
import android.text.TextUtils;

import com.valvotro.ewt360.core.router.annotation.Param;
import com.valvotro.ewt360.core.router.annotation.ParamCallback;
import com.valvotro.ewt360.core.router.annotation.RouteMethod;
import com.valvotro.ewt360.core.router.exception.RouteException;
import com.orhanobut.logger.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入口
 */

public class Router {
    /**
     * volatile lets the double-checked locking in getInstance() work: without it a thread could
     * see the reference before the Router is fully built.
     */
    private static volatile Router instance;

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    public RouteBuilder build(String path) {
        return new RouteBuilder(path);
    }

    public RouteBuilder build(Uri uri) {
        return new RouteBuilder(uri);
    }

    public void execute(String url, ResultCallback callback) {
        // Through RouteBuilder, so a command the scheme adapter can't read finds no route (-2)
        // instead of throwing.
        Object service = build(Uri.parse(url)).navigation();
        Command command = CommandParser.parse(url);
        // The two lookups fail separately: a URL decoding to {"domain":"course","action":"x"} may
        // find a service, but command.method is then "" and the result is -2.
        if (service == null || command == null || TextUtils.isEmpty(command.method)) {
            callback.onResult(new ExecuteResult("don't find route ,url = " + url, -2));
            return;
        }
        try {
            Class cls = service.getClass();
            Method[] methods = cls.getMethods();
            // getMethods() lists public methods, inherited ones too, in no fixed order; the first
            // matching @RouteMethod is invoked.
            for (Method method : methods) {
                RouteMethod rootMethod = method.getAnnotation(RouteMethod.class);
                if (rootMethod != null && rootMethod.value().equals(command.method)) {
                    invokeRouteMethod(callback, service, command, method);
                    return;
                }
            }
            callback.onResult(new ExecuteResult("don't find method :" + command.method, -2));

        } catch (IllegalAccessException e) {
            // Codes by kind: -3 inaccessible method, -4 the route method threw, -5 params not
            // valid JSON, -6 missing @Param key, -7 anything else.
            Logger.e(e);
            callback.onResult(new ExecuteResult(e.getMessage(), -3));

        } catch (InvocationTargetException e) {
            Logger.e(e);
            callback.onResult(new ExecuteResult(e.getMessage(), -4));

        } catch (JSONException e) {
            Logger.e(e);
            callback.onResult(new ExecuteResult(e.getMessage(), -5));

        } catch (RouteException e) {
            Logger.e(e);
            callback.onResult(new ExecuteResult(e.getMessage(), -6));
        } catch (Exception e) {
            Logger.e(e);
            callback.onResult(new ExecuteResult(e.getMessage(), -7));

        }
    }

    private void invokeRouteMethod(ResultCallback callback, Object router, Command command, Method method) throws RouteException, IllegalAccessException, InvocationTargetException, JSONException {
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        // Slots for parameters with neither annotation stay null; for a primitive parameter
        // invoke() then throws, ending as -7.
        Object[] params = new Object[method.getParameterTypes().length];
        JSONObject jsonParams = TextUtils.isEmpty(command.params) ? null : new JSONObject(command.params);
        boolean hasCallback = false;
        for (int i = 0; i < parameterAnnotations.length; i++) {
            Annotation[] annotations = parameterAnnotations[i];
            for (Annotation annotation : annotations) {
                if (annotation instanceof Param) {
                    String key = ((Param) annotation).value();
                    if (jsonParams != null && jsonParams.has(key)) {
                        // Values go in as org.json holds them (String, Integer, JSONObject and so
                        // on); a mismatched declared type ends as -7.
                        Object value = jsonParams.get(key);
                        params[i] = value;
                    } else {
                        throw new RouteException("need param key:" + key);
                    }
                } else if (annotation instanceof ParamCallback) {
                    params[i] = callback;
                    hasCallback = true;
                }
            }
        }

        Object result = method.invoke(router, params);
        // With a @ParamCallback parameter the route method must report itself; otherwise its
        // return value, null for void, becomes the result.
        if (!hasCallback) {
            callback.onResult(new ExecuteResult(result));
        }
    }


}
