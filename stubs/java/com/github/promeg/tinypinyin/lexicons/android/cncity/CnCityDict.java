/*
 * Stand-in for TinyPinyin's Android cncity lexicon
 * (com.github.promeg.tinypinyin.lexicons.android.cncity), which no registry serves here. It hands
 * on to the Java cncity lexicon of the served TinyPinyin jar, which holds the same city names.
 */
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.Map;

public final class CnCityDict extends PinyinMapDict {

    private static volatile CnCityDict instance;

    private CnCityDict() {
    }

    /**
     * Ignores context, which TinyPinyin uses to load its assets.
     */
    public static CnCityDict getInstance(Context context) {
        if (instance == null) {
            synchronized (CnCityDict.class) {
                if (instance == null) {
                    instance = new CnCityDict();
                }
            }
        }
        return instance;
    }

    @Override
    public Map<String, String[]> mapping() {
        return com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict.getInstance().mapping();
    }
}
