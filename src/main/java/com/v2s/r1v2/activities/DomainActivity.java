/*
 * Asks the user for a service domain, checks it with the server, stores the server's settings and
 * then loads the app configuration before restarting at SplashActivity. A tap on the domain button
 * strips any scheme prefix and calls getDomainValidity. On status 1 it saves the service URL, an
 * optional BBPS URL and the white-label flag, then calls getAppStart with the domain read back
 * from the session prefs. That second reply becomes the current config, or the last stored config
 * JSON is used instead. applyConfiguration then copies its fields into the session prefs. Because
 * getAppStart reads the saved domain, setDomain must run before it.
 */
package com.v2s.r1v2.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.v2s.r1v2.models.Configuration;
import com.v2s.r1v2.models.Domain;
import com.v2s.r2v2.R;

import app.ViewIds;
import app.api.ApiClient;
import app.ui.AppUtilsKt;
import app.ui.SessionPrefsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.text.StringsKt;

import java.util.regex.Pattern;

public final class DomainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domain);

        ((AppCompatImageView) findViewById(ViewIds.ivBack)).setOnClickListener(view -> finish());

        ((FloatingActionButton) findViewById(ViewIds.fabDomain)).setOnClickListener(view -> {
            AppUtilsKt.hideKeyboard(this);

            TextInputEditText domainInput = findViewById(ViewIds.etDomain);
            // Empty input is ignored without any error message or request.
            if (String.valueOf(domainInput.getText()).length() > 0) {
                String domain = String.valueOf(domainInput.getText());
                // Strip a leading scheme and/or "www." from the entered domain
                String regex = "^(http[s]?://www\\.|http[s]?://|www\\.)";
                Pattern pattern = Pattern.compile(regex);
                domain = pattern.matcher(domain).replaceFirst("");

                if (AppUtilsKt.isNetworkAvailable(this, true)) {
                    Disposable disposable = ApiClient.instance.getApiService().getDomainValidity(domain)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(subscription -> showProgress())
                            .doFinally(() -> hideProgress())
                            .subscribe((Domain domainResponse) -> {
                                if (domainResponse.getStatus() == 1) {
                                    // The stored domain is the service URL returned by the server,
                                    // not the text the user typed.
                                    SessionPrefsKt.setDomain(domainResponse.getServiceURL());

                                    String bbpsURL = domainResponse.getBbpsURL();
                                    // The BBPS key is written only for a non-blank URL. Otherwise
                                    // any value saved earlier stays in the prefs.
                                    if (!StringsKt.isBlank(bbpsURL)) {
                                        SessionPrefsKt.getPrefs().edit().putString("BBPS", bbpsURL).apply();
                                    }

                                    // Only the value 1 counts as white-label. The flag is written
                                    // on every successful check, so it can switch back to false.
                                    boolean isWhiteLabel = domainResponse.isWhiteLabel() == 1;
                                    SessionPrefsKt.getPrefs().edit().putBoolean("IS_WHITE_LABEL", isWhiteLabel).apply();

                                    // If this second network check fails, the prefs above are
                                    // already updated, but no configuration is loaded and the
                                    // screen does not change.
                                    if (AppUtilsKt.isNetworkAvailable(this, true)) {
                                        Disposable configDisposable = ApiClient.instance.getApiService()
                                                .getAppStart(SessionPrefsKt.getDomain())
                                                .subscribeOn(Schedulers.io()).observeOn(
                                                        AndroidSchedulers.mainThread()
                                                ).doOnSubscribe(subscription -> showProgress())
                                                .doFinally(() -> hideProgress())
                                                .subscribe((JsonElement response) -> {
                                                    // The parsed reply becomes the config first, and its
                                                    // status is then read from that object. With status
                                                    // 1 the raw JSON is persisted as the fallback for
                                                    // later runs. With any other status the config is
                                                    // replaced by the JSON stored earlier.
                                                    AppUtilsKt.setConfig(
                                                            new Gson().fromJson(response, Configuration.class));
                                                    if (AppUtilsKt.getConfig().getStatus() == 1) {
                                                        SessionPrefsKt.setConfiguration(response.toString());
                                                    } else {
                                                        AppUtilsKt.setConfig(
                                                                new Gson().fromJson(SessionPrefsKt.getConfiguration(), Configuration.class));
                                                    }
                                                    applyConfiguration();

                                                    // Only the success path moves on to SplashActivity
                                                    // and closes this screen. The error path below
                                                    // applies the stored config but stays here.
                                                    startActivity(new Intent(this, SplashActivity.class));
                                                    finish();
                                                }, throwable -> {
                                                    AppUtilsKt.setConfig(
                                                            new Gson().fromJson(SessionPrefsKt.getConfiguration(), Configuration.class));

                                                    applyConfiguration();
                                                });
                                        getCompositeDisposable().add(configDisposable);
                                    }
                                } else
                                    ((TextInputLayout) findViewById(ViewIds.tilDomain)).setError(domainResponse.getMsg());
                            }, throwable -> AppUtilsKt.showErrorDialog(throwable, this));
                    getCompositeDisposable().add(disposable);
                }
            }
        });

        // Both buttons share one grey background tint, lightened by adjustLightness with 0.3.
        ColorStateList backgroundColor =
                ColorStateList.valueOf(AppUtilsKt.adjustLightness(ContextCompat.getColor(this, R.color.colorGrey), 0.3f));

        ((FloatingActionButton) findViewById(ViewIds.fabWWW)).setBackgroundTintList(backgroundColor);
        ((FloatingActionButton) findViewById(ViewIds.fabDomain)).setBackgroundTintList(backgroundColor);

        TextInputEditText etDomain = findViewById(ViewIds.etDomain);
        // Typing any character hides a previous error. Clearing the field does not bring the error
        // back; the next failed check shows it again through setError.
        AppUtilsKt.addAfterTextChangedListener(etDomain, text -> {
            if (text.length() > 0) {
                ((TextInputLayout) findViewById(ViewIds.tilDomain)).setErrorEnabled(false);
            }
            // The listener is a Kotlin function type, so the Java lambda must return Unit.
            return Unit.INSTANCE;
        });
    }

    /**
     * Copies the current config into the session prefs and must run after setConfig. The four
     * colours are saved with a "#" prefix so that Color.parseColor can read them later. For
     * example, a body colour of "1A73E8" is stored as "#1A73E8", and HelpActivity parses it that
     * way.
     */
    public final void applyConfiguration() {
        SessionPrefsKt.setCompanyName(AppUtilsKt.getConfig().getCompanyName());
        SessionPrefsKt.setEmail(AppUtilsKt.getConfig().getEmail());
        SessionPrefsKt.setSupportNo(AppUtilsKt.getConfig().getMobile());
        SessionPrefsKt.setLogo(AppUtilsKt.getConfig().getLogo1());
        SessionPrefsKt.setBackgroundImage(AppUtilsKt.getConfig().getBGImg());
        SessionPrefsKt.setBodyColor("#" + AppUtilsKt.getConfig().getBodyColor());
        SessionPrefsKt.setTextColor("#" + AppUtilsKt.getConfig().getTextColor());
        SessionPrefsKt.setBgColor("#" + AppUtilsKt.getConfig().getBgColor());
        SessionPrefsKt.setBgTextColor("#" + AppUtilsKt.getConfig().getBgTextColor());
    }

}
