/*
 * Adds no behaviour of its own; every call goes straight to SupportMenuInflater with the given
 * context.
 */
package com.android.launcher3;

import android.content.Context;

import androidx.appcompat.view.SupportMenuInflater;

/** Inflates menu resources into a toolbar's menu, with the support library's menu attributes. */
public class ToolbarMenuInflater extends SupportMenuInflater {
    public ToolbarMenuInflater(Context context) {
        super(context);
    }
}
