package com.orhanobut.logger;

public final class R {

    /**
     * string类型资源
     */
    public static final class string {
        public static final int app_name = 2131361892;
    }
}
