package app.ui.handlers;

import h.j_2;
import h.o.a.a;
import h.o.b.e_2;

/**
 * Does nothing. Use the shared INSTANCE rather than creating new ones.
 */
public final class UnitAction extends e_2 implements a<j_2> {

    public UnitAction() {
        super(0);
    }

    @Override
    public j_2 b() {
        return j_2.a;
    }

    public static final UnitAction INSTANCE = new UnitAction();

}
