package com.android.launcher3.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.launcher3.BubbleTextView;

/** A folder's view on the home screen: its preview, with the folder's name under it. */
public class FolderIcon extends FrameLayout {
    public BubbleTextView mFolderName;
    /** Set while the view is drawn into a bitmap. */
    public boolean mIsExporting;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
