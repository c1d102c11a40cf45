/*
 * Holds a merge-paths shape from an animation model and turns it into Lottie's own merge-paths
 * content, but only when the drawable has merge paths enabled; otherwise it logs a warning and
 * returns null, so callers must handle null content.
 */
package com.android.launcher3;

import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.utils.Logger;
import com.airbnb.lottie.animation.content.MergePathsContent;

public final class MergePaths implements ContentModel {
    public final String label;
    /**
     * Numeric mode id, resolved through MergePathsMode.forId each time toContent or toString runs.
     */
    public final int mode;
    public final boolean enabled;

    public MergePaths(String label, int mode, boolean enabled) {
        this.label = label;
        this.mode = mode;
        this.enabled = enabled;
    }

    @Override
    public final Content toContent(LottieDrawable drawable, BaseLayer layer) {
        if (!drawable.isMergePathsEnabledForKitKatAndAbove()) {
            Logger.warning("Animation contains merge paths but they are disabled.");
            return null;
        }
        return new MergePathsContent(new com.airbnb.lottie.model.content.MergePaths(label, com.airbnb.lottie.model.content.MergePaths.MergePathsMode.forId(mode), enabled));
    }

    @Override
    public final String toString() {
        return MessageBuilder.start("MergePaths{mode=").append(com.airbnb.lottie.model.content.MergePaths.MergePathsMode.forId(mode)).append('}').toString();
    }
}
