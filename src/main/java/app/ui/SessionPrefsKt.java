package app.ui;

import android.content.SharedPreferences;

import f.a.a.a.a;
import f.f.a.a.c.n.c;

import h.b;
import h.o.b.d;
import h.r.e_2;

public final class SessionPrefsKt {
    
    // region [ Factory ]
    
    public static final SessionPrefsKt instance = null;
    public static final b sharedPreferences;
    
    static {
        sharedPreferences = c.Y(PrefsProvider.instance);
    }
    
    // endregion
    
    
    // region [ Getters ]
    
    public static final String getBbps() {
        SharedPreferences prefs = getPrefs();
        String str = "";
        String string = prefs.getString("BBPS", str);
        return string != null ? string : str;
    }
    
    public static final String getBodyColor() {
        String string = getPrefs().getString("BODY_COLOR", "#FF0000");
        return string != null ? string : "";
    }
    
    public static final String getConfiguration() {
        SharedPreferences prefs = getPrefs();
        String str = "";
        String string = prefs.getString("CONFIGURATION", str);
        return string != null ? string : str;
    }
    
    public static final String getDomain() {
        SharedPreferences prefs = getPrefs();
        String str = "";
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
        String string = prefs.getString("PASSWORD", str);
        return string != null ? string : str;
    }
    
    public static final String getRole() {
        SharedPreferences prefs = getPrefs();
        String str = "";
        String string = prefs.getString("ROLE", str);
        return string != null ? string : str;
    }
    
    public static final SharedPreferences getPrefs() {
        Object value = sharedPreferences.getValue();
        d.d(value, "<get-sharedPreferences>(...)");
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
        String string = prefs.getString("SECURITY_TOKEN", str);
        return string != null ? string : str;
    }
    
    public static final String getUsername() {
        SharedPreferences prefs = getPrefs();
        String str = "";
        String string = prefs.getString("USERNAME", str);
        return string != null ? string : str;
    }
    
    public static final boolean isWhiteLabel() {
        return getPrefs().getBoolean("IS_WHITE_LABEL", false);
    }
    
    // endregion
    
    // region [ Setters ]
    
    // Blank values are ignored by the setters below
    
    public static final void setBackgroundImage(String bGImg) {
        d.e(bGImg, "bGImg");
        if (!e_2.l(bGImg)) {
            a.k("BACKGROUND", bGImg);
        }
    }
    
    public static final void setBgColor(String bgColor) {
        d.e(bgColor, "bgColor");
        if (!e_2.l(bgColor)) {
            a.k("BG_COLOR", bgColor);
        }
    }
    
    public static final void setBgTextColor(String bgTextColor) {
        d.e(bgTextColor, "bgTextColor");
        if (!e_2.l(bgTextColor)) {
            a.k("BG_TEXT_COLOR", bgTextColor);
        }
    }
    
    public static final void setBodyColor(String bodyColor) {
        d.e(bodyColor, "bodyColor");
        if (!e_2.l(bodyColor)) {
            a.k("BODY_COLOR", bodyColor);
        }
    }
    
    public static final void setCompanyName(String companyName) {
        d.e(companyName, "companyName");
        if (!e_2.l(companyName)) {
            a.k("COMPANY", companyName);
        }
    }
    
    public static final void setCompanyNews(String companyNews) {
        d.e(companyNews, "companyNews");
        getPrefs().edit().putString("NEWS", companyNews).apply();
    }
    
    public static final void setConfiguration(String config) {
        d.e(config, "config");
        getPrefs().edit().putString("CONFIGURATION", config).apply();
    }
    
    public static final void setDomain(String domain) {
        d.e(domain, "domain");
        if (!e_2.l(domain)) {
            a.k("DOMAIN", domain);
        }
    }
    
    public static final void setEmail(String email) {
        d.e(email, "email");
        if (!e_2.l(email)) {
            a.k("EMAIL", email);
        }
    }
    
    public static final void setLogo(String logo) {
        d.e(logo, "logo");
        if (!e_2.l(logo)) {
            a.k("LOGO", logo);
        }
    }
    
    public static final void setPassword(String password) {
        d.e(password, "password");
        if (!e_2.l(password)) {
            a.k("PASSWORD", password);
        }
    }
    
    public static final void setSupportNo(String supportNo) {
        d.e(supportNo, "supportNo");
        if (!e_2.l(supportNo)) {
            a.k("SUPPORT_NO", supportNo);
        }
    }
    
    public static final void setTextColor(String textColor) {
        d.e(textColor, "textColor");
        if (!e_2.l(textColor)) {
            a.k("TEXT_COLOR", textColor);
        }
    }
    
    // endregion
}
