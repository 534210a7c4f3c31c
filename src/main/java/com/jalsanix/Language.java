/*
 * Holds the process-wide current language; both setters re-run Message.initLang so the message
 * texts follow the new choice.
 */
package com.jalsanix;

import java.util.HashMap;
import java.util.Map;

public enum Language {
    AZ, TR, RU, EN, ES, FR, PT, IT, UA;

    public static Language DEFAULT = EN;

    private static Language language;
    private static Map<String,Language> maps= new HashMap<>();

    static {
        for(Language l:Language.values()){
            maps.put(l.name(),l);
        }
    }

    public static void setLanguage(Language language) {
        Language.language = language;
        Message.initLang();
    }

    public static void setLanguage(String language) {
        if(language==null) language= DEFAULT.name();
        // The lookup ignores case through the name map, and an unknown name stores null, which
        // getLanguage then reports as EN.
        Language.language = maps.get(language.toUpperCase());
        Message.initLang();
    }

    public static Language getLanguage() {
        return language==null?EN:language;
    }

}
