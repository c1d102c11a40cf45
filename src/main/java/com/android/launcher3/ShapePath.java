package com.android.launcher3;

public final class ShapePath
    implements ContentModel
{
    public final boolean closed;
    public final int index;
    public final String name;
    public final AnimatableShapeValue type;

    /**
     * The page argument is stored as index.
     */
    public ShapePath(
            String name,
            int page,
            AnimatableShapeValue type,
            boolean closed)
    {
        this.name = name;
        this.index = page;
        this.type = type;
        this.closed = closed;
    }

    /**
     * Each call builds a new ShapeContent that refers back to this path.
     */
    @Override
    public final Content toContent(
            LottieDrawable geometry, BaseLayer frame)
    {
        return new ShapeContent(geometry, frame, this);
    }

    /**
     * Only name and index are printed, for example "ShapePath{name=a, index=3}". Type and closed
     * are left out.
     */
    @Override
    public final String toString()
    {
        StringBuilder builder = MessageBuilder.create("ShapePath{name=");
        builder.append(this.name);
        builder.append(", index=");
        builder.append(this.index);
        builder.append('}');
        return builder.toString();
    }
}
