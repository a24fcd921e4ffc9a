package com.valvotro.moses;

public final class R {
    public static final class string {
        public final static int app_name = 2131361892;
    }

    public static final class id {
        public final static int moses_click_data_provider = 2131755029;
        public final static int moses_click_extra = 2131755030;
        public final static int moses_click_id = 2131755031;
        public final static int moses_expose_extra = 2131755032;
        public final static int moses_expose_id = 2131755033;
    }
}
