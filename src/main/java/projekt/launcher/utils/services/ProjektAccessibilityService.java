/*
 * Registers an Android accessibility service that asks for no events and uses a static instance
 * reference to show whether the system currently has it connected. onServiceConnected stores the
 * reference and onUnbind clears it, and ServiceStatus.isRunning reads it.
 */
package projekt.launcher.utils.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import kotlin.jvm.internal.Intrinsics;
public final class ProjektAccessibilityService extends AccessibilityService {
    
    /**
     * Static holder, so callers can check the running state without a service reference.
     */
    public static final ServiceStatus status = new ServiceStatus();
    
    // Set while the service is connected, cleared when it is unbound.
    public static ProjektAccessibilityService instance;
    
    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
    }
    
    @Override
    public final void onInterrupt() {
    }
    
    @Override
    public final void onServiceConnected() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Zero requests no accessibility event types.
        info.eventTypes = 0;
        info.packageNames = new String[0];
        setServiceInfo(info);
        // Published only after the service info is applied.
        instance = this;
    }
    
    @Override
    public final boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }
    
    public static final class ServiceStatus {
        
        public final boolean isRunning() {
            // True from connection until unbind clears the reference.
            return ProjektAccessibilityService.instance != null;
        }
    }
}
