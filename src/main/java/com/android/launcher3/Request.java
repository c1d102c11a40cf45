package com.android.launcher3;

/** A request for a RequestQueue. */
public interface Request {
}
