/*
 * Holds the name, index, animatable shape value and closed flag of a Lottie shape path. toContent
 * copies these four values into Lottie's own ShapePath model and wraps it in a ShapeContent bound
 * to the given drawable and layer.
 */
package com.android.launcher3;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.ShapeContent;
import com.airbnb.lottie.model.animatable.AnimatableShapeValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;

public final class ShapePath
    implements ContentModel
{
    public final boolean closed;
    public final int index;
    public final String name;
    public final AnimatableShapeValue type;

    /**
     * The index argument is stored as index.
     */
    public ShapePath(
            String name,
            int index,
            AnimatableShapeValue type,
            boolean closed)
    {
        this.name = name;
        this.index = index;
        this.type = type;
        this.closed = closed;
    }

    @Override
    public final Content toContent(
            LottieDrawable drawable, BaseLayer layer)
    {
        // ShapeContent takes Lottie's model type, so the fields are copied into a new instance on
        // each call.
        return new ShapeContent(drawable, layer, new com.airbnb.lottie.model.content.ShapePath(name, index, type, closed));
    }

    @Override
    public final String toString()
    {
        // The text omits type and closed; name "a" with index 2 gives "ShapePath{name=a,
        // index=2}".
        StringBuilder builder = MessageBuilder.create("ShapePath{name=");
        builder.append(this.name);
        builder.append(", index=");
        builder.append(this.index);
        builder.append('}');
        return builder.toString();
    }
}
