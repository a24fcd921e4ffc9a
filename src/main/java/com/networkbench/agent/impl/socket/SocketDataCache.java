/*
 * Keeps a process-wide map of socket records keyed by event type and host, and flushes unreported
 * DNS and connect records to the reporter. flushSockets marks each record processed before
 * reporting it, so a record goes out at most once across flushes.
 */
package com.networkbench.agent.impl.socket;

import com.networkbench.agent.impl.data.SocketData;
import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.metrics.SocketReporter;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class SocketDataCache {
    private static ConcurrentHashMap<SocketKey, SocketData> socketMap = new ConcurrentHashMap<SocketKey, SocketData>();
    private static ConcurrentHashMap<Integer, SocketData> socketsById = new ConcurrentHashMap<Integer, SocketData>();
    private static final Logger logger = LoggerFactory.getLogger();

    /**
     * Returns null when no record matches, and the lookup relies on SocketKey's host-plus-type
     * equality.
     */
    public static SocketData getSocket(SocketKey socketKey) {
        if (socketMap.containsKey(socketKey))
            return socketMap.get(socketKey);
        return null;
    }

    // Reports pending DNS and connect records; DNS IPs that already have a Java connect record are removed first.
    public static void flushSockets() {
        // The values view of a concurrent map reflects entries added or removed during the loop
        // without throwing.
        Collection<SocketData> datas = socketMap.values();

        try {

            for (SocketData socketData : datas) {
                if (socketData.getEventCode() == SocketEventType.SOCKET_DNS.getCode() || socketData.getEventCode() == SocketEventType.SOCKET_CONNECT_JAVA.getCode()
                        || (socketData.getEventCode() == SocketEventType.SOCKET_CONNECT.getCode())) {
                    if (!socketData.isProcessed() && !socketData.isFailed()) {
                        // For example, a DNS record with IPs A and B, where a Java connect record
                        // is keyed by A, is reported with only B.
                        if (socketData.getEventCode() == SocketEventType.SOCKET_DNS.getCode()) {
                            for (String ip : socketData.getIps()) {
                                SocketData data = getSocket(new SocketKey(SocketEventType.SOCKET_CONNECT_JAVA, ip));
                                if (data != null) {
                                    socketData.removeIp(ip);
                                }
                            }
                        }

                        socketData.setProcessed(true);
                        SocketReporter.report(socketData);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    public static boolean hasLetters(String str) {
        if (str != null && !str.equals("")) {
            Pattern p = Pattern.compile("[A-Za-z]+");
            if (p.matcher(str).find()) {
                return true;
            }
        }
        return false;
    }


}
