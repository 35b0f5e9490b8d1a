/*
 * Opens the app's private "recharge_prefs" SharedPreferences file from the context held in
 * App.instance. SessionPrefsKt wraps this provider in a Lazy, so the file is opened once and then
 * reused.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.v2s.r1v2.utils.App;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PrefsProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    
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
    public SharedPreferences invoke() {
        Context context = App.instance;
        // Throws if App.instance is null; a Kotlin Lazy does not cache a failed initializer, so
        // the next read retries.
        Intrinsics.checkNotNull(context);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("recharge_prefs", 0);
        return sharedPreferences;
    }
    
    // endregion
}
