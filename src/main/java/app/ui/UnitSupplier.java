/*
 * A no-argument Kotlin function object that does nothing and returns Unit. Its shared instance can
 * be passed wherever a no-op Function0<Unit> is expected.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitSupplier extends Lambda<Unit> implements Function0<Unit> {
    
    // region [ Factory ]
    
    public static final UnitSupplier instance = new UnitSupplier();
    
    // endregion
    
    
    // region [ Constructor ]
    
    public UnitSupplier() {
        // Arity 0 matches the Function0 interface.
        super(0);
    }
    
    // endregion
    
    
    // region [ Invoke ]
    
    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
    
    // endregion
}
