/*
 * No-op action that only returns Unit; the shared INSTANCE serves wherever a Function0<Unit> is
 * required but nothing should happen.
 */
package app.ui.handlers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitAction extends Lambda<Unit> implements Function0<Unit> {

    public UnitAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }

    public static final UnitAction INSTANCE = new UnitAction();

}
