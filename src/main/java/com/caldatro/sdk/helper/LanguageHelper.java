/*
 * Resolves the app's display language and gives names for language codes. initLanguage picks a
 * code from the launching intent, then from the stored CURRENT_LANGUAGE value, then a Thai
 * fallback, and keeps it in a static field. It calls changeLanguage when that code differs from
 * the default locale. changeLanguage rewrites the activity's resource configuration and the
 * default locale, and it stores the three-letter code that is read back on the next start. isEN,
 * isTH and getAppLang read the static code, so initLanguage should run before them.
 */
package com.caldatro.sdk.helper;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.caldatro.sdk.app.AppDB;
import com.caldatro.sdk.app.AppLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageHelper {
    public static Map<String, String> APP_LANG_EN = new HashMap<>();
    public static Map<String, String> APP_LANG_TH = new HashMap<>();

    /**
     * Index order used by getAppLang(int), from 0 for FR through 5 for EN.
     */
    public static final String[] languageIdx = new String[]{"FR", "ZH", "JA", "KO", "TH", "EN"};
    public static final int MAX_IDX = languageIdx.length;

    static {
        APP_LANG_EN.put(languageIdx[5], "English");
        APP_LANG_EN.put(languageIdx[4], "Thai");
        APP_LANG_EN.put(languageIdx[3], "Korean");
        APP_LANG_EN.put(languageIdx[2], "Japanese");
        APP_LANG_EN.put(languageIdx[1], "Chinese");
        APP_LANG_EN.put(languageIdx[0], "French");

        APP_LANG_TH.put(languageIdx[5], "อังกฤษ");
        APP_LANG_TH.put(languageIdx[4], "ไทย");
        APP_LANG_TH.put(languageIdx[3], "เกาหลี");
        APP_LANG_TH.put(languageIdx[2], "ญี่ปุ่น");
        APP_LANG_TH.put(languageIdx[1], "จีน");
        APP_LANG_TH.put(languageIdx[0], "ฝรั่งเศส");
    }

    public static String getAppLang(int lang) {
        // An index past the last entry, such as 6, returns an empty string instead of a name.
        return lang > languageIdx.length - 1 ? "" : getAppLang(languageIdx[lang]);
    }

    public static String getAppLang(String lang) {
        String result = "";
        if (!TextUtils.isEmpty(lang)) {
            // Input is normalised before lookup, so " th " becomes "TH" and yields "Thai" in
            // English mode.
            lang = lang.trim().toUpperCase();

            if (isEN()) {
                result = APP_LANG_EN.get(lang);
            } else {
                result = APP_LANG_TH.get(lang);
            }

            // A code missing from the table, such as "DE", is returned as the name itself.
            if (TextUtils.isEmpty(result)) {
                result = lang;
            }
        }
        return result;
    }

    private static String languageCode;
    /**
     * When no code has been set yet, both isEN and isTH return true.
     */
    public static boolean isEN() {
        return TextUtils.isEmpty(LanguageHelper.languageCode) || "en".equalsIgnoreCase(LanguageHelper.languageCode) || "eng".equalsIgnoreCase(LanguageHelper.languageCode);
    }

    public static boolean isTH() {
        return TextUtils.isEmpty(LanguageHelper.languageCode) || "th".equalsIgnoreCase(LanguageHelper.languageCode) || "tha".equalsIgnoreCase(LanguageHelper.languageCode);
    }

    public static enum LanguageCode {
        EN ("en", "eng"), TH("th", "tha");

        String lang;
        String iso;

        LanguageCode(String lang, String iso) {
            this.lang = lang;
            this.iso = iso;
        }

        public static LanguageCode toLanguageCode(String language) {
            // Only "th" or "tha", in any case, gives TH; every other value, including null, gives
            // EN.
            return !TH.lang.equalsIgnoreCase(language) && !TH.iso.equalsIgnoreCase(language) ? EN : TH;
        }
    }

    public static void changeLanguage(Activity context, LanguageCode language) {
        // The enum's name builds the locale, so TH gives th_TH, and its ISO3 language "tha" is the
        // value stored.
        Locale locale = new Locale(language.toString().toLowerCase(), language.toString().toUpperCase());
        AppDB.getInstance().setDBValue("CURRENT_LANGUAGE", locale.getISO3Language());

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, dm);
        Locale.setDefault(locale);

        BackupManager.dataChanged("com.android.providers.settings");

        AppLog.d("languageCode", "changeLanguage.AppLanguage 2:"+language);
    }

    public static void initLanguage(Activity context) {
        languageCode = null;
        if (context.getIntent() != null) {
            languageCode = context.getIntent().getStringExtra("Language");
            if (TextUtils.isEmpty(languageCode))
                languageCode = context.getIntent().getStringExtra("language");
        }
        if (TextUtils.isEmpty(languageCode))
            languageCode = AppDB.getInstance().getDBValue("CURRENT_LANGUAGE", "eng", String.class);
        if (TextUtils.isEmpty(languageCode))
            languageCode = LanguageCode.TH.lang;

        String defaultLanguage = Locale.getDefault().getISO3Language();
        // For example, code "tha" against a default of "eng" maps to TH versus EN, so the locale
        // is switched; "th" against "tha" both map to TH, so nothing changes.
        if (languageCode != null && !languageCode.equalsIgnoreCase(defaultLanguage)) {
            LanguageCode lang = LanguageCode.toLanguageCode(languageCode);
            LanguageCode curLang = LanguageCode.toLanguageCode(defaultLanguage);

            if (!lang.lang.equals(curLang.lang)) {
                changeLanguage(context, LanguageCode.toLanguageCode(languageCode));
            }
        }
    }
}
