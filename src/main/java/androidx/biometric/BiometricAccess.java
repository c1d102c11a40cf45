/*
 * Static pass-throughs with no state of their own: each method reads one field or makes one call
 * on the fragment, its view model or a library util class, so code outside this package can drive
 * the fragment's error, cancel and fingerprint-dialog handling. The error helpers take the error
 * as a plain Object and cast it to BiometricErrorData, so callers need not name that type. The
 * three private calls go through callPrivate, which turns every reflection failure into an
 * unchecked exception, so no method here declares a checked one.
 */
package androidx.biometric;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches the non-public members of BiometricFragment and BiometricViewModel that the app's copies
 * of the library's own observers drive (onChanged of SettingsChangeListener, IconSettingsHandler and
 * SettingsActionHandler).
 * It sits in the library's package for its package-private members; the three private ones are
 * called by name.
 */
public final class BiometricAccess {
    private BiometricAccess() {
    }

    /**
     * Looks the method up again on every call, makes it accessible and invokes it on the fragment,
     * returning its boxed result, or null for a void method. An exception thrown inside the target
     * arrives wrapped in InvocationTargetException and is rethrown with the real cause; a missing
     * method or refused access becomes IllegalStateException.
     */
    private static Object callPrivate(BiometricFragment fragment, String name, Class<?>[] types, Object... args) {
        try {
            // getDeclaredMethod finds only methods declared on BiometricFragment itself, not
            // inherited ones, and the types must match the declared parameters exactly, for
            // example int.class and not Integer.class.
            Method method = BiometricFragment.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(fragment, args);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static BiometricViewModel viewModel(BiometricFragment fragment) {
        return fragment.mViewModel;
    }

    public static Handler handler(BiometricFragment fragment) {
        return fragment.mHandler;
    }

    /**
     * A non-BiometricErrorData argument throws ClassCastException here; null throws
     * NullPointerException at getErrorCode.
     */
    public static int errorCode(Object error) {
        return ((BiometricErrorData) error).getErrorCode();
    }

    public static CharSequence errorMessage(Object error) {
        return ((BiometricErrorData) error).getErrorMessage();
    }

    public static void clearAuthenticationError(BiometricViewModel viewModel) {
        // Setting null is what clears the stored error.
        viewModel.setAuthenticationError(null);
    }

    public static boolean isDeviceSecured(Context context) {
        return KeyguardUtils.isDeviceSecuredWithCredential(context);
    }

    public static boolean isDeviceCredentialAllowed(BiometricViewModel viewModel) {
        return AuthenticatorUtils.isDeviceCredentialAllowed(viewModel.getAllowedAuthenticators());
    }

    public static String fingerprintErrorString(Context context, int errorCode) {
        return ErrorUtils.getFingerprintErrorString(context, errorCode);
    }

    /** True on this device's model when the fingerprint dialog is hidden at once (API 28 only). */
    public static boolean shouldHideFingerprintDialog(Context context) {
        return DeviceUtils.shouldHideFingerprintDialog(context, Build.MODEL);
    }

    public static boolean isManagingDeviceCredentialButton(BiometricFragment fragment) {
        return fragment.isManagingDeviceCredentialButton();
    }

    public static void launchConfirmCredential(BiometricFragment fragment) {
        fragment.onDeviceCredentialButtonPressed();
    }

    public static boolean isUsingFingerprintDialog(BiometricFragment fragment) {
        // The reflective result comes back as Object; the cast unboxes it to boolean.
        return (Boolean) callPrivate(fragment, "isUsingFingerprintDialog", new Class<?>[0]);
    }

    public static void sendErrorToClient(BiometricFragment fragment, int errorCode, CharSequence errorMessage) {
        // The int code is boxed into the argument array; invoke unboxes it again to match the
        // int.class parameter.
        callPrivate(fragment, "sendErrorToClient", new Class<?>[]{int.class, CharSequence.class}, errorCode, errorMessage);
    }

    public static void showFingerprintErrorMessage(BiometricFragment fragment, CharSequence errorMessage) {
        callPrivate(fragment, "showFingerprintErrorMessage", new Class<?>[]{CharSequence.class}, errorMessage);
    }

    public static void sendErrorAndDismiss(BiometricFragment fragment, int errorCode, CharSequence errorMessage) {
        fragment.sendErrorAndDismiss(errorCode, errorMessage);
    }

    public static void dismiss(BiometricFragment fragment) {
        fragment.dismiss();
    }

    public static void cancelAuthentication(BiometricFragment fragment, int canceledFrom) {
        fragment.cancelAuthentication(canceledFrom);
    }

    public static int canceledFrom(BiometricViewModel viewModel) {
        return viewModel.getCanceledFrom();
    }

    public static boolean isDismissedInstantly(BiometricViewModel viewModel) {
        return viewModel.isFingerprintDialogDismissedInstantly();
    }

    public static void setDismissedInstantly(BiometricViewModel viewModel, boolean dismissedInstantly) {
        viewModel.setFingerprintDialogDismissedInstantly(dismissedInstantly);
    }

    public static CharSequence negativeButtonText(BiometricViewModel viewModel) {
        return viewModel.getNegativeButtonText();
    }

    public static void setNegativeButtonPressPending(BiometricViewModel viewModel, boolean pending) {
        viewModel.setNegativeButtonPressPending(pending);
    }

    public static void setAuthenticationHelpMessage(BiometricViewModel viewModel, CharSequence helpMessage) {
        viewModel.setAuthenticationHelpMessage(helpMessage);
    }
}
