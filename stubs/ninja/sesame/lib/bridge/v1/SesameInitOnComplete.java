package ninja.sesame.lib.bridge.v1;

/**
 * Stand-in for the Sesame bridge library's connection callback (not served here): the two members
 * the launcher implements. Without the Sesame app nothing calls them.
 */
public interface SesameInitOnComplete {
    void onConnect();

    void onDisconnect();
}
