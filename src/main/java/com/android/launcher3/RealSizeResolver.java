/*
 * Size resolver that always yields the OriginalSize singleton, returning it straight from the
 * suspend-style getSize. Equality and hashing depend only on that size, and every instance holds
 * the same singleton, so all instances compare equal.
 */
package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;

public final class RealSizeResolver
implements SizeResolver {
    public final Size size;

    public RealSizeResolver() {
        OriginalSize originalSize = OriginalSize.INSTANCE;
        this.size = originalSize;
    }

    @Override
    public final Object getSize(Continuation<? super Size> continuation) {
        // Returning the value directly instead of suspending means the caller gets the result at
        // once; the continuation is never used.
        return this.size;
    }

    @Override
    public final boolean equals(Object object) {
        // Intrinsics.areEqual is a null-tolerant equals.
        boolean equal = this == object || object instanceof RealSizeResolver && Intrinsics.areEqual(this.size, ((RealSizeResolver)object).size);
        return equal;
    }

    @Override
    public final int hashCode() {
        return this.size.hashCode();
    }

    @Override
    public final String toString() {
        return MessageBuilder.start("RealSizeResolver(size=").append(this.size).append(')').toString();
    }
}
