/*
 * Holds one process-wide wrapper around the private SharedPreferences file "SharedPref", opened
 * through the application context so that no activity is kept alive. Reads go straight to the
 * preferences. Every put goes through one shared editor and is committed at once.
 */
package com.prilalin.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    /**
     * Created on the first getInstance call; the Context passed to later calls is ignored.
     */
    public static PrefsManager instance;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context appContext;
    int mode = Context.MODE_PRIVATE;

    private PrefsManager(Context c){
        appContext = c.getApplicationContext();
        preferences = appContext.getSharedPreferences("SharedPref", mode);
        editor = preferences.edit();
    }

    public static PrefsManager getInstance(Context c){
        if(instance == null)
            instance = new PrefsManager(c);
        return instance;
    }

    public int getInt(String name, int def){
        return preferences.getInt(name, def);
    }

    public boolean getBoolean(String name,boolean def){
        return preferences.getBoolean(name, def);
    }

    public void putInt(String name, int value){
        editor.putInt(name, value);
        // commit writes synchronously on the calling thread; its success result is discarded.
        editor.commit();
    }

    public void putBoolean(String name, boolean value){
        editor.putBoolean(name, value);
        editor.commit();
    }
}
