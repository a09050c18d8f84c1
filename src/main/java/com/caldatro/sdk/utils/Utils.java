package com.caldatro.sdk.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers of the SDK: empty checks, the API date formats and time differences.
 */
public class Utils {

    /**
     * Dates of the API, e.g. 1971-10-19.
     */
    public static final DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Date and time of the API, e.g. 1971-10-19 08:30:00.
     */
    public static final DateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Dates shown to the viewer, day first as written in Thailand, e.g. 19/10/1971.
     */
    public static final DateFormat appFormatDateTH = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|[?&]v=|/embed/|/v/|/shorts/)([A-Za-z0-9_-]+)");

    /**
     * True when any of the values is null or empty.
     */
    public static boolean isEmpty(String... values) {
        // A null array, as from passing (String[]) null, counts as empty. Calling with no
        // arguments returns false.
        if (values == null) {
            return true;
        }
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The date and time as text in the {@link #formatDateTime} format.
     */
    public static String formatDateTime(Date date) {
        // Uses the shared SimpleDateFormat, which is not thread-safe, so concurrent calls need
        // outside locking. A null date throws NullPointerException.
        return formatDateTime.format(date);
    }

    /**
     * Whole minutes in a duration in milliseconds.
     */
    public static long diffMinutes(long millis) {
        // Truncates toward zero: 119999 ms gives 1.
        return TimeUnit.MILLISECONDS.toMinutes(millis);
    }

    /**
     * Whole hours in a duration in milliseconds.
     */
    public static long diffHours(long millis) {
        return TimeUnit.MILLISECONDS.toHours(millis);
    }

    /**
     * The video id of a YouTube link (watch?v=, youtu.be/, /embed/, /v/ or /shorts/); a value that
     * is no such link is taken to be the id itself.
     */
    public static String getYouTubeID(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        // find searches anywhere in the text, so the first marker found wins.
        return matcher.find() ? matcher.group(1) : url;
    }
}
