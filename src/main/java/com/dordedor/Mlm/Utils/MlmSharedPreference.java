/*
 * Wraps one private preferences file behind a singleton; the file and a single shared editor are
 * opened lazily by the first getInstance call, so getInstance must run before any other method.
 */
package com.dordedor.Mlm.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MlmSharedPreference {

    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static MlmSharedPreference sharePref = new MlmSharedPreference();

    private MlmSharedPreference() {

    }

    /**
     * Only the first context is used; later calls return the same instance untouched.
     */
    public static MlmSharedPreference getInstance(Context context) {
        if (sharedPreferences == null) {
            // The file is named after the package.
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        return sharePref;

    }


    public void save(String key, String value) {
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread.
        editor.commit();
    }

    public String getvalue(String key) {

        return sharedPreferences.getString(key, null);
    }

    public void remove(String key){
        editor.remove(key);
        editor.commit();
    }

    public void clearAll(){
        editor.clear();
        editor.commit();
    }

}
