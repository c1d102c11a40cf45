/*
 * Stand-in bridge into androidx.biometric (the served library): its failed-attempt handling is
 * package-private, and this class, in the library's package, hands the launcher's observer on to it.
 */
package androidx.biometric;

public final class BiometricFailureBridge {
    private BiometricFailureBridge() {
    }

    /** Shows the "not recognized" message where the fingerprint dialog is used and tells the client. */
    public static void onAuthenticationFailed(BiometricFragment fragment) {
        fragment.onAuthenticationFailed();
    }

    public static void setAuthenticationFailurePending(BiometricViewModel model, boolean pending) {
        model.setAuthenticationFailurePending(pending);
    }
}
