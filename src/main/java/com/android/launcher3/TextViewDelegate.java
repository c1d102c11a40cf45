/*
 * Wraps a text view in a Helper that adds or removes one emoji InputFilter in the view's filter
 * array; setEnabled only records the state, while setEnabledState records it and rewrites the
 * view's filters at once.
 */
package com.android.launcher3;

import android.text.InputFilter;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/** Turns emoji processing of a text view's input on or off. */
public final class TextViewDelegate {
    public final Helper target;

    public TextViewDelegate(TextView view) {
        this.target = new Helper(view);
    }

    /** Keeps an emoji input filter among the view's filters while enabled. */
    public static final class Helper {
        private final TextView view;
        /**
         * Returning null keeps the typed text unchanged, which happens whenever EmojiCompat is
         * unconfigured or not yet loaded.
         */
        private final InputFilter emojiFilter = (source, start, end, dest, dstart, dend) ->
                EmojiCompat.isConfigured() && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED
                        ? EmojiCompat.get().process(source.subSequence(start, end)) : null;
        private boolean enabled = true;

        Helper(TextView view) {
            this.view = view;
        }

        /** Sets the state read from the view's attributes, before its filters are applied. */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /** Sets the state and updates the view's filters at once. */
        public void setEnabledState(boolean enabled) {
            this.enabled = enabled;
            view.setFilters(applyFilters(view.getFilters()));
        }

        public InputFilter[] applyFilters(InputFilter[] filters) {
            int index = -1;
            // Finds the helper's own filter by identity; if it appears twice, the last index wins.
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] == emojiFilter) {
                    index = i;
                }
            }
            // When the filters are already in the wanted state the same array comes back, e.g.
            // enabled with the filter present.
            if (enabled == (index >= 0)) {
                return filters;
            }
            InputFilter[] result;
            if (enabled) {
                result = new InputFilter[filters.length + 1];
                // Enabling prepends the filter and shifts the rest up: [A, B] becomes [emoji, A,
                // B].
                System.arraycopy(filters, 0, result, 1, filters.length);
                result[0] = emojiFilter;
            } else {
                result = new InputFilter[filters.length - 1];
                // Disabling copies around the found index: [A, emoji, B] with index 1 becomes [A,
                // B].
                System.arraycopy(filters, 0, result, 0, index);
                System.arraycopy(filters, index + 1, result, index, filters.length - index - 1);
            }
            return result;
        }
    }
}
