/*
 * Connects a text field to a SearchProvider and hands each outcome to SearchCallbacks. initialize
 * must run before any typing, because it stores the collaborators and registers this object as the
 * field's text and editor listener. reset empties the field with setText, which fires
 * afterTextChanged and so clears the results along the same path as typing.
 */
package com.android.launcher3.allapps.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.Launcher;
import com.android.launcher3.SearchProvider;

import java.util.ArrayList;

/**
 * Runs the drawer's search from its text field: each change of the text searches again (an
 * empty text clears the results), and the search key of the keyboard starts the first result.
 */
public class AllAppsSearchBarController implements TextWatcher, TextView.OnEditorActionListener {
    public SearchProvider provider;
    public ExtendedEditText input;
    public Launcher launcher;
    public SearchCallbacks callbacks;

    public void initialize(SearchProvider provider, ExtendedEditText input, Launcher launcher, SearchCallbacks callbacks) {
        this.provider = provider;
        this.input = input;
        this.launcher = launcher;
        this.callbacks = callbacks;
        input.addTextChangedListener(this);
        input.setOnEditorActionListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString();
        // Only whitespace counts as empty: "  " clears the results, while " ab " is searched with
        // its spaces kept.
        if (query.trim().isEmpty()) {
            callbacks.clearSearchResult();
        } else {
            // The search runs directly in the listener, once per edit, so typing three letters
            // runs three searches.
            callbacks.onSearchResult(query, provider.doSearch(query));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO) {
            // The callback's answer tells the field whether the key was handled; every other
            // action returns false and keeps its default behaviour.
            return callbacks.launchFirstResult();
        }
        return false;
    }

    /** Empties the field, which clears the results, and puts the keyboard away. */
    public void reset() {
        input.setText("");
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flags 0 the keyboard is hidden however it was shown.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public interface SearchCallbacks {
        void onSearchResult(String query, ArrayList<AppInfo> results);

        void clearSearchResult();

        boolean launchFirstResult();
    }
}
