// Stand-in for FullStory's com.fullstory.FS: no session is recorded on this machine, so there is no session URL.
package com.fullstory;

import android.view.View;

public final class FS {
    private FS() {}

    /** FullStory reads these CSS-like classes ("fs-unmask", "fs-exclude") when recording; nothing records here. */
    public static void addClass(View view, String className) {}

    public static void anonymize() {}

    public static void restart() {}

    public static String getCurrentSessionURL() {
        return null;
    }
}
