/*
 * Enumerates socket event kinds, each with a fixed integer code from 0 to 13. Callers compare
 * these codes, for example against a record's event code, rather than the constants themselves.
 */
package com.networkbench.agent.impl.socket;

public enum SocketEventType {
    SOCKET_CONNECT(0),
    SOCKET_SEND(1),
    SOCKET_DNS(2),
    SOCKET_SSL(3),
    SOCKET_CREATE(4),
    SOCKET_CLOSE(5),
    SOCKET_LISTEN(6),
    SOCKET_BIND(7),
    SOCKET_ACCEPT(8),
    SOCKET_AVAILABLE(9),
    SOCKET_INPUTSTREAM(10),
    SOCKET_OUTPUTSTREAM(11),
    SOCKET_CONNECT_JAVA(12),
    SOCKET_WRITE(13);

    private int code;

    SocketEventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
