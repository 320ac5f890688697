/*
 * Wraps the default SharedPreferences with a null-checked boolean setter and a getter that
 * defaults to false. The public static strings are constants that this class never reads.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {

    private SharedPreferences prefs;
    private String pendingKey = "";
    public static String encodedKeyA = "65465i465n46/5464f61t321p321314654m654ar4c8794u64r5y4/4v99i78987d9798e4o654s654t65a4t3213u1s16/";
    public static String encodedKeyB = "894564651564h64644t65464t4p464:64/64/4654w64w654w6.46w465o46r465l4d654r6o46i44d654.";
    public static String encodedKeyC = "5451021210b454h545l45112120th21541o54y5b4k9898f9v5j65fe5h5r565w2i32j2d10k2c21m152l1545r4g4k847878i78g4j54k5f45d12m1v20w0d20p1a21n21d21s5t14a54t5u454s5544454.5";
    public static String encodedKeyD = "547886p87871h32178873217883203p1478778787878442";

    public static String videoStatusUrlPart1 = "http://";
    public static String videoStatusUrlPart2 = "localhost";
    public static String videoStatusUrlPart3 = "/";
    public static String videoStatusUrlPart4 = "video";

    public PrefsHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Throws NullPointerException for a null key; putFlag calls it before writing.
     */
    public void requireKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public void putFlag(String key, boolean val) {
        requireKey(key);
        // apply() writes to disk asynchronously, but getFlag sees the new value at once because
        // the in-memory map is updated first.
        prefs.edit().putBoolean(key, val).apply();
    }

    /**
     * Returns false for a key that was never stored.
     */
    public boolean getFlag(String key) {
        return prefs.getBoolean(key, false);
    }
}
