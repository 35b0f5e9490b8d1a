/*
 * Picks the first screen from the stored session. A stored role key is resolved to its value, then
 * one of three paths runs. A logged-in user triggers an app-validity check, a saved domain leads
 * straight to proceed, and otherwise DomainActivity opens. proceed routes to MainActivity or
 * LoginActivity when a configuration is cached. Without a cached configuration it requests one
 * using roleValue, and a status-1 reply stores it and calls proceed again.
 */
package com.v2s.r1v2.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.v2s.r1v2.models.BaseResponse;
import com.v2s.r1v2.models.Configuration;
import com.v2s.r1v2.models.Roles;
import com.v2s.r2v2.R;

import app.ViewIds;
import app.api.ApiClient;
import app.ui.AppUtilsKt;
import app.ui.SessionPrefsKt;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class SplashActivity extends AppCompatActivity {

    /**
     * Holds the validity and configuration requests; disposed in onDestroy so their callbacks stop
     * once the activity is gone.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Role value sent with the configuration request; stays empty when no role key is stored.
     */
    public String roleValue = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The loop behaves like a single-match lookup: a second match throws
        // IllegalArgumentException, and no match throws NoSuchElementException, so a stored key
        // missing from getAllRoles fails onCreate.
        if (SessionPrefsKt.getRole().length() > 0) {
            // Exactly one role must match the stored key
            Iterable roles = AppUtilsKt.getAllRoles();
            Roles role = null;
            boolean found = false;
            for (Object item : roles) {
                if (Objects.equals(((Roles) item).getKey(), SessionPrefsKt.getRole())) {
                    if (found) {
                        throw new IllegalArgumentException("Collection contains more than one matching element.");
                    }
                    found = true;
                    role = (Roles) item;
                }
            }
            if (!found) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }

            this.roleValue = role.getValue();
        }

        // The same flag is read again in proceed to choose between MainActivity and LoginActivity.
        boolean isLogin = SessionPrefsKt.getPrefs().getBoolean("is_user_login_to_classified", false);
        if (isLogin) {
            String bgImage = SessionPrefsKt.getPrefs().getString("BACKGROUND", "");
            // A null stored value is turned into an empty string before it reaches loadImage.
            if (bgImage == null) {
                bgImage = "";
            }

            AppUtilsKt.applyStatusBarTint(this);

            AppUtilsKt.loadImage((AppCompatImageView) findViewById(ViewIds.ivLogo), SessionPrefsKt.getLogo(), R.drawable.ic_image_black_24dp, false);

            AppUtilsKt.loadImage((AppCompatImageView) findViewById(ViewIds.ivBg), bgImage, R.drawable.ic_image_black_24dp, false);

            // Without network no request is made and the splash stays open.
            if (AppUtilsKt.isNetworkAvailable(this, true)) {
                final Disposable disposable = ApiClient.instance.getApiService().getAppValidity(SessionPrefsKt.getDomain(), SessionPrefsKt.getSecurityToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onStatusChecked(SplashActivity.this, response), it -> onCheckFailed(SplashActivity.this, it));

                disposables.add(disposable);
            }
        } else if (SessionPrefsKt.getDomain().length() > 0) {
            AppUtilsKt.applyStatusBarTint(this);

            AppUtilsKt.loadImage((AppCompatImageView) findViewById(ViewIds.ivLogo), SessionPrefsKt.getLogo(), R.drawable.ic_image_black_24dp, false);

            String bgImage = SessionPrefsKt.getPrefs().getString("BACKGROUND", "");
            if (bgImage == null) {
                bgImage = "";
            }
            AppUtilsKt.loadImage((AppCompatImageView) findViewById(ViewIds.ivBg), bgImage, R.drawable.ic_image_black_24dp, false);

            proceed();
        } else {
            Intent intent = new Intent(this, DomainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Status 0 resets to the domain screen, any other status continues through proceed, and a null
     * response does nothing.
     */
    public static final void onStatusChecked(final SplashActivity activity, final BaseResponse response) {
        if (response != null) {
            if (response.getStatus() == 0) {
                AppUtilsKt.resetToDomain(activity);
            } else {
                activity.proceed();
            }
        }
    }

    /**
     * A failed validity request is handled the same way as status 0.
     */
    public static final void onCheckFailed(final SplashActivity activity, final Throwable it) {
        AppUtilsKt.resetToDomain(activity);
    }

    /**
     * The parsed configuration is set globally either way, but it is saved and proceed is called
     * only for status 1; a saved configuration makes the next proceed take the cached branch.
     */
    public static final void onConfigLoaded(final SplashActivity activity, final JsonObject response) {
        Configuration configuration = new Gson().fromJson(response, Configuration.class);
        AppUtilsKt.setConfig(configuration);
        if (AppUtilsKt.getConfig().getStatus() == 1) {
            SessionPrefsKt.setConfiguration(response.toString());
            activity.proceed();
        }
    }

    /**
     * A failed configuration request falls back to proceed.
     */
    public static final void onConfigFailed(final SplashActivity activity, final Throwable it) {
        activity.proceed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.disposables.dispose();
    }

    public final void proceed() {
        // A non-empty saved configuration skips the network and routes straight from the login
        // flag.
        if (SessionPrefsKt.getConfiguration().length() > 0) {
            AppUtilsKt.setConfig(new Gson().fromJson(SessionPrefsKt.getConfiguration(), Configuration.class));
            Intent intent = SessionPrefsKt.getPrefs().getBoolean("is_user_login_to_classified", false) ?
                    new Intent(this, MainActivity.class) :
                    new Intent(this, LoginActivity.class);
            this.startActivity(intent);

            this.finish();
        } else {
            String role = this.roleValue;
            if (AppUtilsKt.isNetworkAvailable(this, true)) {
                // Requests the configuration for the saved domain with roleValue, resolved in
                // onCreate.
                final Disposable disposable = ApiClient.instance.getApiService().getAppStartWithRole(SessionPrefsKt.getDomain(), role)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onConfigLoaded(this, response), it -> onConfigFailed(this, it));

                disposables.add(disposable);
            }
        }
    }

}
