/*
 * Stand-in bridge into androidx.emoji2 (the served library): a config's metadata loader is only
 * visible in the library's package, and this class, in that package, hands it on to the launcher.
 */
package androidx.emoji2.text;

public final class EmojiConfigBridge {
    private EmojiConfigBridge() {
    }

    /** The loader that fetches the config's emoji metadata. */
    public static EmojiCompat.MetadataRepoLoader getMetadataRepoLoader(EmojiCompat.Config config) {
        return config.mMetadataLoader;
    }
}
