/*
 * No-argument action that dismisses its AlertDialog and returns Unit; it behaves exactly like
 * DismissAlertAction.
 */
package app.ui.handlers;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissDialogAction extends Lambda<Unit> implements Function0<Unit> {

    public final AlertDialog dialog;

    public DismissDialogAction(final AlertDialog dialog) {
        super(0);
        this.dialog = dialog;
    }

    @Override
    public Unit invoke() {
        dialog.dismiss();
        return Unit.INSTANCE;
    }

}
