/*
 * Normalizes a locale string such as "en_AU" to a language code the app supports. It folds
 * regional variants onto one code and falls back to "zh_CN" for anything not listed.
 */
package com.yw.utils;

import java.util.HashMap;
import java.util.Map;

public class LanguageValue {

	Map<String, String> languageMap = new HashMap<String, String>();

    public LanguageValue() {

        languageMap.put("en_US","en_US");
        languageMap.put("en_AU", "en_US");
        languageMap.put("en_CA", "en_US");

        languageMap.put("es_ES", "es_ES");

        languageMap.put("fr_FR", "fr_FR");

        languageMap.put("pl_PL", "pl_PL");

        languageMap.put("pt_PT", "pt_PT");

        languageMap.put("it_IT", "it_IT");

        languageMap.put("de_DE", "de_DE");

        languageMap.put("nl_NL", "nl_NL");

        languageMap.put("tr_TR", "tr_TR");

        languageMap.put("ru_RU", "ru_RU");

        languageMap.put("el_GR", "el_GR");

        languageMap.put("zh_CN", "zh_CN");

        languageMap.put("zh_TW", "zh_TW");
        languageMap.put("zh_HK", "zh_TW");

        languageMap.put("iw_IL", "he_IL");

        languageMap.put("da_DK", "da_DK");


        languageMap.put("ms_MY", "ms_MY");

        languageMap.put("in_ID", "id_ID");

        languageMap.put("cs_CZ", "cs_CZ");

        languageMap.put("hu_HU", "hu_HU");

        languageMap.put("ro_RO", "ro_RO");

    }


    /**
     * Prints the key, then returns its mapped code: "en_CA" gives "en_US", "zh_HK" gives "zh_TW",
     * "iw_IL" gives "he_IL", and an unlisted key such as "ja_JP", or null, gives "zh_CN".
     */
    public String getValue(String key) {
        System.out.println(key);
        if (languageMap.containsKey(key)) {
            return languageMap.get(key);
        } else {
            return "zh_CN";
        }
    }
}
