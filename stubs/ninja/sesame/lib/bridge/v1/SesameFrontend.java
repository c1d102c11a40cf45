package ninja.sesame.lib.bridge.v1;

/**
 * Stand-in for the Sesame app's bridge library (not served here): the one member the launcher calls.
 * It answers as on a device without the Sesame app, where no connection is ever made.
 */
public final class SesameFrontend {
    private SesameFrontend() {
    }

    /**
     * Fixed false here; the real library reports true once a connection is made.
     */
    public static boolean isConnected() {
        return false;
    }
}
