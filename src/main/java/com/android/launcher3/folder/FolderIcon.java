/*
 * A folder's home-screen view, linking the FolderInfo it shows with the Folder it opens. It can
 * hide its name or put a mask shortcut's icon on the name. Both methods use folderName without a
 * check, so it must be set before either is called.
 */
package com.android.launcher3.folder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.FolderInfo;
import com.android.launcher3.ShortcutInfo;

/** A folder's view on the home screen: its preview, with the folder's name under it. */
public class FolderIcon extends FrameLayout {
    public BubbleTextView folderName;
    /** The folder that this icon opens. */
    public Folder folder;
    /** The folder this icon shows. */
    public FolderInfo folderInfo;
    /** Set while the view is drawn into a bitmap. */
    public boolean mIsExporting;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows or hides the folder's name; a hidden name keeps its place. */
    public void setTextVisible(boolean visible) {
        // INVISIBLE, unlike GONE, keeps the label's space in the layout, so the preview does not
        // shift.
        folderName.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** A mask folder looks like its mask shortcut: the shortcut's icon stands above the name. */
    public void updateMaskedIcon() {
        ShortcutInfo mask = folderInfo.maskInfo != null ? folderInfo.maskInfo.getMaskShortcut() : null;
        // Without a mask shortcut or its bitmap, the current icon stays as it is.
        if (mask != null && mask.iconBitmap != null) {
            folderName.setIcon(new BitmapDrawable(getResources(), mask.iconBitmap));
        }
    }
}
