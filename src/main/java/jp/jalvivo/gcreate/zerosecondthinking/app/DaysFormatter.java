/*
 * Formats a day number of the month with an ordinal suffix read from a resource array.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app;

import android.content.Context;

public class DaysFormatter {
    public static String formatDays(Context context, int days) {
        // Clamps to 1–31, so 0 becomes 1 and 40 becomes 31.
        days = (days < 1) ? 1 : (days > 31) ? 31 : days;
        String suffix = daySuffix(context, days);
        return context.getResources().getString(R.string.formatted_days, days, suffix);
    }

    public static String daySuffix(Context context, int n) {
        String[] suffixes = context.getResources().getStringArray(R.array.formatted_days_suffix);
        int slot;
        switch (n % 10) {
            case 1: slot = 0; break;
            case 2: slot = 1; break;
            case 3: slot = 2; break;
            default: slot = 3; break;
        }
        // 11, 12 and 13 take the fourth suffix whatever their last digit: 12 uses index 3, while
        // 22 uses index 1.
        return suffixes[(n < 11 || n > 13) ? slot : 3];
    }
}
