// Stand-in for the flags library's com.urizev.flags.lib.CountryFlag: the drawable "flag_<iso code>" of the app, else "flag__unknown", else 0.
package com.urizev.flags.lib;

import android.content.Context;
import java.util.Locale;

public final class CountryFlag {
    private CountryFlag() {}

    public static int flag(Context context, String isoCode) {
        int id = isoCode == null ? 0 : drawable(context, "flag_" + isoCode.toLowerCase(Locale.US));
        return id != 0 ? id : drawable(context, "flag__unknown");
    }

    private static int drawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
