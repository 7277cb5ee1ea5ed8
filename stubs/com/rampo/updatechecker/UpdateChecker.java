// Stand-in for the Play Store update checker (the store can't be reached here): it finds no update.
package com.rampo.updatechecker;

import android.app.Activity;

public class UpdateChecker {

    public UpdateChecker(Activity activity) {
    }

    public static void start() {
    }
}
