/*
 * Splits a long message into numbered debug log entries of at most 3500 characters each.
 */
package com.quavatra.android.beam.common;

import com.quavatra.android.brivel.log.Logger;

public class AppLog {

    // splits long messages into chunks of 3500 characters
    public static void logLong(String tag, String msg) {
        int maxLogSize = 3500;
        // Runs length/3500 + 1 times, so msg must be non-null. For example, 7200 characters log as
        // 0/2, 1/2 and 2/2, the last with 200, while exactly 7000 ends with an empty 2/2.
        for (int i = 0; i <= msg.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > msg.length() ? msg.length() : end;
            Logger.debug(tag + "( " + i + "/" + (msg.length() / maxLogSize) + ")", msg.substring(start, end));
        }
    }
}
