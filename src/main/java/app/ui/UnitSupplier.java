package app.ui;

import h.j_2;

public final class UnitSupplier extends h.o.b.e_2 implements h.o.a.a<j_2> {
    
    // region [ Factory ]
    
    public static final UnitSupplier instance = new UnitSupplier();
    
    // endregion
    
    
    // region [ Constructor ]
    
    public UnitSupplier() {
        super(0);
    }
    
    // endregion
    
    
    // region [ Invoke ]
    
    @Override
    public Object b() {
        return j_2.a;
    }
    
    // endregion
}
