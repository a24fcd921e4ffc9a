/*
 * Lists the seven standard HTTP request methods as enum constants.
 */
package com.networkbench.agent.impl.metrics;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE ,
    HEAD,
    TRACE ,
    OPTIONS
}
