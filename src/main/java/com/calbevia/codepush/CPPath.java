/*
 * Shared singleton giving the app's private files directory as the folder for the downloaded
 * bundle file.
 */
package com.calbevia.codepush;

import android.content.Context;

public class CPPath {
    private static final CPPath instance = new CPPath();

    public static CPPath getInstance() {
        return instance;
    }

    public String bundleDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
