/*
 * Map key that pairs a socket event type with a host string.
 */
package com.networkbench.agent.impl.socket;

public class SocketKey {
    private SocketEventType type;
    private String host;

    public SocketKey(SocketEventType type, String host) {
        this.type = type;
        this.host = host;
    }

    public SocketEventType getType() {
        return type;
    }

    public String getHost() {
        return host;
    }


    @Override
    public int hashCode() {
        // Only the host feeds the hash, so keys that differ only in type land in the same bucket
        // and are told apart by equals, and a null host hashes to 0.
        if (this.host != null) {
            return this.host.hashCode();
        }
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        SocketKey other = (SocketKey) object;

        // Types are matched by code, so two keys are equal only when their host strings are equal
        // and their event codes are the same.
        if (other.getHost().equals(this.host) && other.getType().getCode() == this.type.getCode()) {
            return true;
        }

        return false;

    }
}
