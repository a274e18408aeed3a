/*
 * Puts all logcat output behind one static switch that BRIVAVIA.isDebug sets; logging is on until
 * turned off, and all messages share one tag.
 */
package com.brivavia.android.tool;

import android.util.Log;

public class Logger {

    public static boolean enabled = true;

    public static void debug(String str) {
        if(enabled){
            Log.d("FFF",str);
        }
    }

    public static void warn(String str) {
        if(enabled){
            Log.w("FFF",str);
        }
    }

    public static void error(String str) {
        if(enabled){
            Log.e("FFF",str);
        }
    }

}
