// Stand-in for the OpenVPN engine's status registry: no VPN runs here. It keeps the registered
// listeners and hands each state and byte count that the engine reports to every one of them.
package de.blinkt.openvpn.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class x {

    /** Hears the connection states and log lines. */
    public interface e {
        void a(String state, String logmessage, int localizedResId, d_2 level);

        void a(String logmessage);
    }

    /** Hears the byte counts: totals in and out, and what came since the last count. */
    public interface b_2 {
        void a(long in, long out, long diffIn, long diffOut);
    }

    private static final List<e> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<b_2> byteCountListeners = new CopyOnWriteArrayList<>();

    public static void a(e listener) {
        stateListeners.add(listener);
    }

    public static void a(b_2 listener) {
        byteCountListeners.add(listener);
    }

    public static void b(e listener) {
        stateListeners.remove(listener);
    }

    public static void b(b_2 listener) {
        byteCountListeners.remove(listener);
    }

    /** The engine's side: a new connection state. */
    public static void reportState(String state, String logmessage, int localizedResId, d_2 level) {
        for (e listener : stateListeners) {
            listener.a(state, logmessage, localizedResId, level);
        }
    }

    /** The engine's side: a new byte count. */
    public static void reportByteCount(long in, long out, long diffIn, long diffOut) {
        for (b_2 listener : byteCountListeners) {
            listener.a(in, out, diffIn, diffOut);
        }
    }
}
