package app.ui.handlers;

import h.j_2;
import h.o.a.a;
import h.o.b.e_2;

/**
 * Zero-argument action that dismisses the given dialog and returns the unit value.
 */
public final class DismissAlertAction extends e_2 implements a<j_2> {

    public final e.b.k.j_2 dialog;

    public DismissAlertAction(final e.b.k.j_2 dialog) {
        super(0);
        this.dialog = dialog;
    }

    @Override
    public j_2 b() {
        dialog.dismiss();
        return j_2.a;
    }

}
