package com.android.launcher3;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import projekt.launcher.R;

/**
 * The home activity: lays its grid on the display from the grid preferences and shows the home
 * layout, whose root is a LauncherRootView.
 */
public abstract class Launcher extends LauncherActivity {
    public DeviceProfile deviceProfile;
    public LauncherRootView rootView;
    public DragLayer dragLayer;
    public Workspace workspace;
    public Hotseat hotseat;
    public final UserEventDispatcher userEventDispatcher = new UserEventDispatcher();

    public static Launcher getLauncher(Context context) {
        return context instanceof Launcher ? (Launcher) context : LauncherInstanceHolder.getInstance().launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceProfile = new DeviceProfile(this, LauncherInstanceHolder.getInstance().getInvariantDeviceProfile());
        setContentView(R.layout.launcher);
        rootView = findViewById(R.id.launcher);
        dragLayer = findViewById(R.id.drag_layer);
        workspace = findViewById(R.id.workspace);
        hotseat = findViewById(R.id.hotseat);
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    public LauncherRootView getRootView() {
        return rootView;
    }

    public UserEventDispatcher getUserEventDispatcher() {
        return userEventDispatcher;
    }

    /** The layer that sheets and popups of the home screen are put on. */
    public ViewGroup getPopupDataProvider() {
        return dragLayer;
    }

    public ModelWriter getModelWriter() {
        return LauncherInstanceHolder.getInstance().getModelWriter();
    }
}
