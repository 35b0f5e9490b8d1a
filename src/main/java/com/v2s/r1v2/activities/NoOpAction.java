package com.v2s.r1v2.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Callback that does nothing, used when a dialog needs no action
public final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {

    /**
     * One shared instance is enough, since the class holds no state.
     */
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
