package com.android.launcher3;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the home activity: whether it is started, and the flags that force it invisible. */
public abstract class BaseActivity extends AppCompatActivity {
    private boolean started;
    private int forceInvisible;

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        forceInvisible = 0;
    }

    /** The activity behind a view's context, which may wrap it (a theme wrapper, for one). */
    public static BaseActivity fromContext(Context context) {
        while (!(context instanceof BaseActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (BaseActivity) context;
    }

    public boolean isStarted() {
        return started;
    }

    public void addForceInvisibleFlag(int flag) {
        forceInvisible |= flag;
    }

    public boolean isForceInvisible() {
        return forceInvisible != 0;
    }

    public boolean hasSomeInvisibleFlag(int mask) {
        return (forceInvisible & mask) != 0;
    }
}
