/*
 * The Continuation receives the Size; the returned Object is either the Size itself or a marker
 * that it will come later.
 */
package com.android.launcher3;

import kotlin.coroutines.Continuation;

/** Gives the size that an image request is loaded at. */
public interface SizeResolver {
    Object getSize(Continuation<? super Size> continuation);
}
