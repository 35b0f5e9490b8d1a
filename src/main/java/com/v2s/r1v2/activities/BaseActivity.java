/*
 * Base activity that other screens extend. onCreate creates a CompositeDisposable and locks the
 * screen to portrait, and onStop disposes that container only when the activity is finishing.
 * Location, call and storage permission requests are built lazily from the request-code fields.
 * onRequestPermissionsResult routes each result by code to the matching request, runs the
 * onPermissionGranted hook when it is granted, and shows a settings message on a permanent denial.
 * setupToolbar, showProgress and hideProgress look up fixed view ids, so they work only after a
 * layout containing those views has been set.
 */
package com.v2s.r1v2.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.v2s.r2v2.R;

import app.ViewIds;
import app.ui.AppUtilsKt;
import app.ui.SessionPrefsKt;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import permissions.runtime.request.core.PermissionRequest;
import permissions.runtime.request.core.result.CheckResult;
import permissions.runtime.request.core.result.RequestResult;

public class BaseActivity extends AppCompatActivity {

    /**
     * Each lazy request reads its code the first time its getter runs, so changing one of these
     * fields afterwards does not reach a request that is already built.
     * onRequestPermissionsResult, however, compares against the current field values.
     */
    public int locationRequestCode = 204;
    public int callRequestCode = 205;
    public int storageRequestCode = 206;

    /**
     * Assigned in onCreate; getCompositeDisposable throws if it is read before then.
     */
    public CompositeDisposable compositeDisposable;

    /**
     * Built once, on the first getLocationRequest call, and reused for both check and request
     * calls after that.
     */
    public final Lazy locationPermission = LazyKt.lazy(new Function0<PermissionRequest>() {
        @Override
        public PermissionRequest invoke() {
            String[] strArr = {"android.permission.ACCESS_FINE_LOCATION"};
            Intrinsics.checkParameterIsNotNull(strArr, "permissions");
            if (strArr.length == 0) {
                throw new IllegalArgumentException("Require one or more permission!");
            }
            return new PermissionRequest(locationRequestCode, true, true, strArr);
        }
    });

    public final Lazy callPermission = LazyKt.lazy(new Function0<PermissionRequest>() {
        @Override
        public PermissionRequest invoke() {
            String[] strArr = {"android.permission.CALL_PHONE"};
            Intrinsics.checkParameterIsNotNull(strArr, "permissions");
            if (strArr.length == 0) {
                throw new IllegalArgumentException("Require one or more permission!");
            }
            return new PermissionRequest(callRequestCode, true, true, strArr);
        }
    });

    public final Lazy storagePermission = LazyKt.lazy(new Function0<PermissionRequest>() {
        @Override
        public PermissionRequest invoke() {
            String[] strArr = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            Intrinsics.checkParameterIsNotNull(strArr, "permissions");
            if (strArr.length == 0) {
                throw new IllegalArgumentException("Require one or more permission!");
            }
            return new PermissionRequest(storageRequestCode, true, true, strArr);
        }
    });
    public final PermissionRequest getLocationRequest() {
        return (PermissionRequest) this.locationPermission.getValue();
    }

    public final PermissionRequest getCallRequest() {
        return (PermissionRequest) this.callPermission.getValue();
    }

    public final PermissionRequest getStorageRequest() {
        return (PermissionRequest) this.storagePermission.getValue();
    }

    /**
     * Fails with Kotlin's uninitialized-property exception instead of returning null when onCreate
     * has not run yet.
     */
    public final CompositeDisposable getCompositeDisposable() {
        CompositeDisposable compositeDisposable = this.compositeDisposable;
        if (compositeDisposable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compositeDisposable");
            throw null;
        }
        return compositeDisposable;
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.compositeDisposable = new CompositeDisposable();
        // Every subclass inherits the portrait lock, because this runs inside the shared onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Must be called after setContentView: each view is looked up by id and used without a null
     * check. The back arrow finishes the activity, and the logo and background load from config
     * URLs with a placeholder drawable.
     */
    public final void setupToolbar(int titleRes) {

        ((AppCompatImageView) findViewById(ViewIds.ivBack2)).setImageTintList(AppUtilsKt.getTextColorList());

        ((AppCompatImageView) findViewById(ViewIds.ivBack2)).setOnClickListener(view -> onBackClick(this, view));
        ((AppCompatTextView) findViewById(ViewIds.tvTitle2)).setTextColor(AppUtilsKt.getTextColorList());
        ((AppCompatTextView) findViewById(ViewIds.tvTitle2)).setText(getString(titleRes));

        AppCompatImageView logoView = (AppCompatImageView) findViewById(ViewIds.ivLogo2);
        AppUtilsKt.loadImage(logoView, AppUtilsKt.getConfig().getLogo1(), R.drawable.ic_image_black_24dp, false);
        AppCompatImageView backgroundView = (AppCompatImageView) findViewById(ViewIds.ivBg);
        AppUtilsKt.loadImage(backgroundView, AppUtilsKt.getConfig().getBGImg(), R.drawable.ic_image_black_24dp, false);

    }

    /**
     * Does nothing if the layout has no progress overlay.
     */
    public final void hideProgress() {
        FrameLayout frameLayout = (FrameLayout) findViewById(ViewIds.progress);
        if (frameLayout != null) {
            AppUtilsKt.hide(frameLayout);
        }
    }

    public final void showProgress() {
        // The progress bar is used without a null check, so the layout must contain it even though
        // the overlay lookup below tolerates a missing view.
        ProgressBar progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
        int color;
        // An empty session body colour falls back to black. Otherwise the string goes through
        // Color.parseColor, which throws IllegalArgumentException on a malformed value, and the
        // colour is then lightness-adjusted by 0.3.
        if (SessionPrefsKt.getBodyColor().length() > 0) {
            color = AppUtilsKt.adjustLightness(Color.parseColor(SessionPrefsKt.getBodyColor()), 0.3f);
        } else {
            color = ContextCompat.getColor(this, R.color.colorBlack);
        }
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        FrameLayout frameLayout = (FrameLayout) findViewById(ViewIds.progress);
        if (frameLayout != null) {
            AppUtilsKt.show(frameLayout);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Subscriptions survive a plain stop such as moving to the background and are cut only
        // when the activity is finishing. Once disposed, a CompositeDisposable disposes anything
        // added to it afterwards immediately.
        if (isFinishing() && !getCompositeDisposable().isDisposed()) {
            getCompositeDisposable().dispose();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int msg;

        // Each branch calls the hook on GRANTED. On NEVER_ASK_AGAIN it picks a settings message
        // and falls through to the dialog below. Any other status, or an unknown request code,
        // returns without a dialog.
        if (requestCode == locationRequestCode) {
            RequestResult result = getLocationRequest().handleResult(this, requestCode, grantResults);
            if (result.status == RequestResult.GRANTED) {
                onPermissionGranted();
            }
            if (result.status == RequestResult.NEVER_ASK_AGAIN) {
                msg = R.string.msg_permission_setting_location;
            } else {
                return;
            }
        } else {
            if (requestCode == callRequestCode) {
                RequestResult result = getCallRequest().handleResult(this, requestCode, grantResults);
                if (result.status == RequestResult.GRANTED) {
                    onPermissionGranted();
                }
                if (result.status == RequestResult.NEVER_ASK_AGAIN) {
                    msg = R.string.msg_permission_setting_call;
                } else {
                    return;
                }
            } else if (requestCode == storageRequestCode) {
                RequestResult result = getStorageRequest().handleResult(this, requestCode, grantResults);
                if (result.status == RequestResult.GRANTED) {
                    onPermissionGranted();
                }
                if (result.status == RequestResult.NEVER_ASK_AGAIN) {
                    msg = R.string.msg_permission_setting_storage;
                } else {
                    return;
                }
            } else {
                return;
            }
        }

        // Mask 14 is 2|4|8, so all three request flags are cleared and the OK button only
        // dismisses the dialog.
        showPermissionDialog(this, msg, false, false, false, 14, null);
    }

    public void onPermissionGranted() {
    }

    public void onFragmentResumed() {
    }

    /**
     * Casts this to MainActivity, so calling it from any other subclass throws ClassCastException.
     * GRANTED starts the update download and SHOW_RATIONALE explains the need first. Any other
     * status does nothing here.
     */
    public final void checkStoragePermission() {
        CheckResult result = getStorageRequest().check(this);
        if (result.status == CheckResult.GRANTED) {
            AppUtilsKt.downloadAndInstallUpdate((MainActivity) this);
        }
        if (result.status == CheckResult.SHOW_RATIONALE) {
            showPermissionDialog(this, R.string.msg_permission_storage, false, false, true, 6, null);
        }
    }

    // Bits 2, 4 and 8 of mask reset the location, call and storage flags to false.
    public static void showPermissionDialog(BaseActivity baseActivity, int messageRes, boolean location, boolean call, boolean storage, int mask, Object marker) {
        // Example: checkStoragePermission passes storage true with mask 6 (2|4), giving false,
        // false, true, so OK later launches only the storage request.
        boolean requestLocation = (mask & 2) != 0 ? false : location;
        boolean requestCall = (mask & 4) != 0 ? false : call;
        boolean requestStorage = (mask & 8) != 0 ? false : storage;
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        builder.setMessage(messageRes);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Uses the flags computed when the dialog was built, not their state at click
                // time.
                handlePermissionDialogClick(requestLocation, baseActivity, requestCall, requestStorage, dialogInterface, which);
            }
        });
        builder.show();
    }

    /**
     * Location wins over call, and call over storage, so at most one system request is launched
     * per click. The dialog is dismissed whether or not a request was made.
     */
    public static final void handlePermissionDialogClick(boolean location, BaseActivity baseActivity, boolean call, boolean storage, DialogInterface dialogInterface, int which) {
        PermissionRequest locationRequest;
        Intrinsics.checkNotNullParameter(baseActivity, "this$0");
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        if (location) {
            locationRequest = baseActivity.getLocationRequest();
            locationRequest.request(baseActivity);
        } else if (call) {
            locationRequest = baseActivity.getCallRequest();
            locationRequest.request(baseActivity);
        } else if (storage) {
            locationRequest = baseActivity.getStorageRequest();
            locationRequest.request(baseActivity);
        }
        dialogInterface.dismiss();
    }

    /**
     * Back arrow handler: closes the current activity.
     */
    public static final void onBackClick(BaseActivity baseActivity, View view) {
        Intrinsics.checkNotNullParameter(baseActivity, "this$0");
        baseActivity.finish();
    }

}
