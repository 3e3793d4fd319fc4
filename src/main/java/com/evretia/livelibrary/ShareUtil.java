/*
 * Opens the system chooser with a plain-text send intent, using the title both as the subject and
 * as the chooser heading.
 */
package com.evretia.livelibrary;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a text to the apps that share.
 */
public class ShareUtil {

    public static void shareText(Context context, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
