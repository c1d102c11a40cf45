package com.android.launcher3;

public final class MergePaths implements ContentCreator {
    public final String label;
    public final int mode;
    public final boolean enabled;

    public MergePaths(String label, int mode, boolean enabled) {
        this.label = label;
        this.mode = mode;
        this.enabled = enabled;
    }

    @Override
    public final ContentNode createContent(AnimationParams animationParams, ContentOptions animParams) {
        // When merge paths are disabled, no content node is built and callers receive null.
        if (!animationParams.mergePathsEnabled) {
            Logger.warn("Animation contains merge paths but they are disabled.");
            return null;
        }
        return new MergePathsContent(this);
    }

    @Override
    public final String toString() {
        // Only the mode name is printed. The label and the enabled flag are left out.
        return MessageBuilder.start("MergePaths{mode=").append(ModeNames.nameOf(mode)).append('}').toString();
    }
}
