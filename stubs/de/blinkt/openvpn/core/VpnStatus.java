// Stand-in for the OpenVPN engine's status registry: no VPN runs here. It keeps the registered
// listeners and hands each state and byte count that the engine reports to every one of them.
package de.blinkt.openvpn.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

    /** Hears the connection states and which profile is connected. */
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    /** Hears the byte counts: totals in and out, and what came since the last count. */
    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();

    public static void addStateListener(StateListener listener) {
        // A new listener hears nothing until the next report, and the same one can be added twice;
        // the engine's VpnStatus passes the last state to it at once.
        stateListeners.add(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.add(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    /** The engine's side: a new connection state. */
    public static void reportState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        for (StateListener listener : stateListeners) {
            listener.updateState(state, logmessage, localizedResId, level);
        }
    }

    /** The engine's side: a new byte count. */
    public static void reportByteCount(long in, long out, long diffIn, long diffOut) {
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }
}
