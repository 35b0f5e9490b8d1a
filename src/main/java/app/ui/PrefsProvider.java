package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.v2s.r1v2.utils.App;

import h.o.a.a;

public final class PrefsProvider extends h.o.b.e_2 implements a<SharedPreferences> {
    
    // region [ Factory ]
    
    public static final PrefsProvider instance = new PrefsProvider();
    
    // endregion
    
    
    // region [ Constructor ]
    
    public PrefsProvider() {
        super(0);
    }
    
    // endregion
    
    
    // region [ Invoke ]
    
    @Override
    public Object b() {
        Context context = App.instance;
        h.o.b.d.c(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("recharge_prefs", 0);
        return sharedPreferences;
    }
    
    // endregion
}
