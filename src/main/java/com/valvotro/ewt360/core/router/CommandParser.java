package com.valvotro.ewt360.core.router;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandParser {
    public static Command parse(String url) {
        // The marker may sit anywhere in the string and replace() strips every copy; a null url
        // throws NullPointerException here, and any decode or JSON error yields null.
        if (url.indexOf("eduapp://") >= 0) {
            try {
                String decodeUrl = URLDecoder.decode(url.replace("eduapp://", ""), "utf-8");
                JSONObject jsonObject = new JSONObject(decodeUrl);
                String params = null;
                if (jsonObject.has("params")) {
                    // getString turns a nested params object into its JSON text, which Router
                    // parses again.
                    params = jsonObject.getString("params");
                }
                String domain = null;
                if (jsonObject.has("domain")) {
                    domain = jsonObject.getString("domain");
                } else {
                    return null;
                }
                String action = null;
                if (jsonObject.has("action")) {
                    action = jsonObject.getString("action");
                } else {
                    return null;
                }
                String method = "";
                if (jsonObject.has("method")) {
                    method = jsonObject.getString("method");
                }

                Command command = new Command();
                command.domain = domain;
                command.action = action;
                command.method = method;
                command.params = params;
                return command;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
