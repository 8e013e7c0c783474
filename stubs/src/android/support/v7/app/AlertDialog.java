package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for the support library's AlertDialog: only its Builder is used, and that is the
 * framework's {@link android.app.AlertDialog.Builder}, so the dialogs it shows are framework ones.
 */
public class AlertDialog {

    private AlertDialog() {
    }

    /**
     * Builds and shows framework alert dialogs; every setter is inherited.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        /** Creates a builder for dialogs themed by the given context. */
        public Builder(Context context) {
            super(context);
        }
    }
}
