/*
 * Stores session, login and branding values in the shared preferences file from PrefsProvider,
 * which is opened lazily on first access. Each getter reads one key and falls back to an empty
 * string, to "#FF0000" for the body colour or to false for the white-label flag, so callers never
 * get null. Most setters drop blank input so that a stored value is not overwritten by an empty
 * one, but setCompanyNews and setConfiguration store whatever they get. Writes use apply(), which
 * updates memory at once and saves to disk in the background.
 */
package app.ui;

import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SessionPrefsKt {
    
    // region [ Factory ]
    
    public static final Lazy sharedPreferences;
    
    static {
        // Lazy, so the file is opened on first use and the same SharedPreferences object is
        // returned after that.
        sharedPreferences = LazyKt.lazy(PrefsProvider.instance);
    }
    
    // endregion
    
    
    // region [ Getters ]
    
    public static final String getBbps() {
        SharedPreferences prefs = getPrefs();
        String str = "";
        // No setter in this class writes BBPS; until something stores it through getPrefs(), this
        // returns an empty string.
        String string = prefs.getString("BBPS", str);
        // getString is declared nullable, so the fallback keeps this method's non-null return.
        return string != null ? string : str;
    }
    
    public static final String getBodyColor() {
        // Unset gives "#FF0000", but a null from getString becomes "" rather than that default.
        String string = getPrefs().getString("BODY_COLOR", "#FF0000");
        return string != null ? string : "";
    }
    
    public static final String getConfiguration() {
        SharedPreferences prefs = getPrefs();
        String str = "";
        // Also returns "" after setConfiguration(""), since that setter stores blank values.
        String string = prefs.getString("CONFIGURATION", str);
        return string != null ? string : str;
    }
    
    public static final String getDomain() {
        SharedPreferences prefs = getPrefs();
        String str = "";
        // setDomain ignores blank input, so once a domain is stored it can be replaced but not
        // cleared through this class.
        String string = prefs.getString("DOMAIN", str);
        return string != null ? string : str;
    }
    
    public static final String getLogo() {
        SharedPreferences prefs = getPrefs();
        String str = "";
        String string = prefs.getString("LOGO", str);
        return string != null ? string : str;
    }
    
    public static final String getPassword() {
        SharedPreferences prefs = getPrefs();
        String str = "";
        // As with the domain, a stored password cannot be cleared through setPassword, because
        // blank input is skipped.
        String string = prefs.getString("PASSWORD", str);
        return string != null ? string : str;
    }
    
    public static final String getRole() {
        SharedPreferences prefs = getPrefs();
        String str = "";
        // No setter in this class writes ROLE.
        String string = prefs.getString("ROLE", str);
        return string != null ? string : str;
    }
    
    public static final SharedPreferences getPrefs() {
        // The first call runs PrefsProvider.invoke, and later calls return the cached object.
        Object value = sharedPreferences.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-sharedPreferences>(...)");
        return (SharedPreferences) value;
    }
    
    public static final String getSupportNo() {
        SharedPreferences prefs = getPrefs();
        String str = "";
        String string = prefs.getString("SUPPORT_NO", str);
        return string != null ? string : str;
    }
    
    public static final String getSecurityToken() {
        SharedPreferences prefs = getPrefs();
        String str = "";
        // No setter in this class writes SECURITY_TOKEN.
        String string = prefs.getString("SECURITY_TOKEN", str);
        return string != null ? string : str;
    }
    
    public static final String getUsername() {
        SharedPreferences prefs = getPrefs();
        String str = "";
        // No setter in this class writes USERNAME.
        String string = prefs.getString("USERNAME", str);
        return string != null ? string : str;
    }
    
    public static final boolean isWhiteLabel() {
        // Returns false when the key was never stored; no setter in this class writes it.
        return getPrefs().getBoolean("IS_WHITE_LABEL", false);
    }
    
    // endregion
    
    // region [ Setters ]
    
    // Blank values are ignored by the setters below
    
    public static final void setBackgroundImage(String bGImg) {
        // A null argument throws before the blank check; isBlank is true for empty or
        // whitespace-only text, so "  " is skipped.
        Intrinsics.checkNotNullParameter(bGImg, "bGImg");
        if (!StringsKt.isBlank(bGImg)) {
            // No getter in this class reads BACKGROUND, BG_COLOR or BG_TEXT_COLOR.
            getPrefs().edit().putString("BACKGROUND", bGImg).apply();
        }
    }
    
    public static final void setBgColor(String bgColor) {
        Intrinsics.checkNotNullParameter(bgColor, "bgColor");
        if (!StringsKt.isBlank(bgColor)) {
            getPrefs().edit().putString("BG_COLOR", bgColor).apply();
        }
    }
    
    public static final void setBgTextColor(String bgTextColor) {
        Intrinsics.checkNotNullParameter(bgTextColor, "bgTextColor");
        if (!StringsKt.isBlank(bgTextColor)) {
            getPrefs().edit().putString("BG_TEXT_COLOR", bgTextColor).apply();
        }
    }
    
    public static final void setBodyColor(String bodyColor) {
        Intrinsics.checkNotNullParameter(bodyColor, "bodyColor");
        if (!StringsKt.isBlank(bodyColor)) {
            // Writes the key that getBodyColor reads, so blank input leaves the previous colour or
            // the "#FF0000" default.
            getPrefs().edit().putString("BODY_COLOR", bodyColor).apply();
        }
    }
    
    public static final void setCompanyName(String companyName) {
        Intrinsics.checkNotNullParameter(companyName, "companyName");
        if (!StringsKt.isBlank(companyName)) {
            // COMPANY, like EMAIL and TEXT_COLOR, has no getter in this class.
            getPrefs().edit().putString("COMPANY", companyName).apply();
        }
    }
    
    public static final void setCompanyNews(String companyNews) {
        Intrinsics.checkNotNullParameter(companyNews, "companyNews");
        // No blank check here: an empty string replaces any earlier news.
        getPrefs().edit().putString("NEWS", companyNews).apply();
    }
    
    public static final void setConfiguration(String config) {
        Intrinsics.checkNotNullParameter(config, "config");
        // Stored as given, so a blank config overwrites the previous one.
        getPrefs().edit().putString("CONFIGURATION", config).apply();
    }
    
    public static final void setDomain(String domain) {
        Intrinsics.checkNotNullParameter(domain, "domain");
        if (!StringsKt.isBlank(domain)) {
            getPrefs().edit().putString("DOMAIN", domain).apply();
        }
    }
    
    public static final void setEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        if (!StringsKt.isBlank(email)) {
            getPrefs().edit().putString("EMAIL", email).apply();
        }
    }
    
    public static final void setLogo(String logo) {
        Intrinsics.checkNotNullParameter(logo, "logo");
        if (!StringsKt.isBlank(logo)) {
            getPrefs().edit().putString("LOGO", logo).apply();
        }
    }
    
    public static final void setPassword(String password) {
        Intrinsics.checkNotNullParameter(password, "password");
        if (!StringsKt.isBlank(password)) {
            getPrefs().edit().putString("PASSWORD", password).apply();
        }
    }
    
    public static final void setSupportNo(String supportNo) {
        Intrinsics.checkNotNullParameter(supportNo, "supportNo");
        if (!StringsKt.isBlank(supportNo)) {
            // Written to the key that getSupportNo reads.
            getPrefs().edit().putString("SUPPORT_NO", supportNo).apply();
        }
    }
    
    public static final void setTextColor(String textColor) {
        Intrinsics.checkNotNullParameter(textColor, "textColor");
        if (!StringsKt.isBlank(textColor)) {
            getPrefs().edit().putString("TEXT_COLOR", textColor).apply();
        }
    }
    
    // endregion
}
