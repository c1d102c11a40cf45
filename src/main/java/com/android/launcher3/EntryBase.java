/*
 * The class cannot be created; it only holds the editor. The editor collects a title, a priority
 * and optional data, and build turns them into an EntryBuilder.
 */
package com.android.launcher3;

import java.util.Objects;

/** Holds the editor that builds an EntryBuilder; the priority is NORMAL unless set. */
public final class EntryBase {
    private EntryBase() {
    }

    public static final class EntryBaseEditor extends EntryBuilder.EntryBuilderStep {
        public String title;
        /**
         * Left as NORMAL unless a caller assigns the public field before build.
         */
        public Priority priority = Priority.NORMAL;
        public byte[] data;

        @Override
        public EntryBaseEditor setTitle(String title) {
            // A null title fails at once, with the message "Null title", rather than at build.
            this.title = Objects.requireNonNull(title, "Null title");
            return this;
        }

        public EntryBuilder build() {
            return new EntryBuilder(title, priority, data);
        }
    }
}
