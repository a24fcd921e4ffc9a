package com.valvotro.ewt360.core.route;

/**
 * One row of MemberAccess's table: which member types may open target on page. Every type is
 * allowed until a rule builder clears its flag.
 */
class AccessRule {
    String page;
    String target;
    boolean registered = true;
    boolean expired = true;
    boolean vip = true;
    boolean svip = true;
    boolean ordinary = true;
    boolean teacher = true;

    AccessRule(String page) {
        this.page = page;
    }
}
