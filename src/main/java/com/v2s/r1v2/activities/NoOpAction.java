package com.v2s.r1v2.activities;

import h.j_2;
import h.o.a.a;
import h.o.b.e_2;

// Callback that does nothing, used when a dialog needs no action
public final class NoOpAction extends e_2 implements a<j_2> {

    /**
     * One shared instance is enough, since the class holds no state.
     */
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override
    public Object b() {
        return j_2.a;
    }
}
