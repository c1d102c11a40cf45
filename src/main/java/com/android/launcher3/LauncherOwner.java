/*
 * Connects a slow-task reporter to the service that owns it: the owner holds the host, whose
 * getModel gives the model carrying the Reporter that messages go to.
 */
package com.android.launcher3;

/** The owner of a slow-task reporter: the service whose model reports to its log. */
public final class LauncherOwner {
    public final Host launcher;

    public LauncherOwner(Host launcher) {
        this.launcher = launcher;
    }

    public interface Host {
        Model getModel();
    }

    /** The service's model, with the reporter its problems go to. */
    public static final class Model {
        public final Reporter reporter;

        public Model(Reporter reporter) {
            this.reporter = reporter;
        }
    }

    public interface Reporter {
        void report(String message);
    }
}
