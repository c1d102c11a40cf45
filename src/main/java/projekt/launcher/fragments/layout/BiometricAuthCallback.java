/*
 * Built with the action to protect and the fragment that owns the prompt, and handed to the
 * prompt, which calls back here. Only onAuthenticationSucceeded runs the action, so an error or
 * cancel leaves it undone. onAuthenticationFailed, a single rejected attempt, keeps its default
 * empty body, so nothing is shown while the prompt stays open.
 */
package projekt.launcher.fragments.layout;

import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import projekt.launcher.R;

/**
 * Bridges BiometricPrompt results to the fragment. Success runs the pending action, and every
 * error only shows a short toast.
 */
public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {

    private final Runnable runnable;
    private final InterfaceFragment fragment;

    public BiometricAuthCallback(Runnable runnable, InterfaceFragment fragment) {
        super();
        this.runnable = runnable;
        this.fragment = fragment;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Lockout errors (temporary and permanent) show a dedicated warning
        CharSequence errorMessage = errorCode == BiometricPrompt.ERROR_LOCKOUT || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT ? this.fragment.requireContext().getString(R.string.pref_biometrics_warning) : errString;
        // requireContext throws if the fragment is already detached when the error arrives.
        Toast.makeText(this.fragment.requireContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationSucceeded(androidx.biometric.BiometricPrompt.AuthenticationResult result) {
        // Runs on the executor given to the BiometricPrompt, so the action runs on whichever
        // thread that executor uses.
        this.runnable.run();
    }
}
