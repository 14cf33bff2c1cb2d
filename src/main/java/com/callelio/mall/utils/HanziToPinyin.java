/*
 * Converts each character of a string to a Token holding the character and an upper-case Latin
 * form. One lazily created instance is shared and picks a strategy once, when it is constructed.
 * On API 29 and up, an ICU transliterator gives the full syllable. Below that, the Chinese
 * collator places the character against the BOUNDARY characters to pick one initial from LETTERS.
 */
package com.callelio.mall.utils;

import android.icu.text.Transliterator;
import android.os.Build;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Pinyin of Chinese text, one Token per character (target upper case). From Android 10 ICU gives
 * the full pinyin; before it, the first letter found by Chinese collation.
 */
public class HanziToPinyin {
    private static HanziToPinyin instance;
    /**
     * Paired by index with LETTERS, so both strings must keep the same length and order.
     */
    private static final String BOUNDARY = "阿八嚓哒妸发旮哈讥咔垃痳拏噢妑七呥扨它穵夕丫帀";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private Transliterator transliterator;
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    public static class Token {
        public String source;
        public String target;

        public Token(String source, String target) {
            this.source = source;
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    private HanziToPinyin() {
        if (Build.VERSION.SDK_INT >= 29) {
            // Only created on API 29 and up. When it stays null, pinyin falls back to the
            // collation search.
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
        }
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        // Works one char at a time, so the list has exactly input.length() tokens. Null input
        // gives an empty list.
        for (int i = 0; i < input.length(); i++) {
            String c = input.substring(i, i + 1);
            tokens.add(new Token(c, pinyin(c)));
        }
        return tokens;
    }

    private String pinyin(String c) {
        if (c.charAt(0) < 0x4E00 || c.charAt(0) > 0x9FA5) {
            // Anything outside that CJK range passes through upper-cased, so "a" gives "A" and "5"
            // stays "5".
            return c.toUpperCase(Locale.ROOT);
        }
        if (transliterator != null) {
            return transliterator.transliterate(c);
        }
        // Searches from the last boundary down and returns the letter of the first boundary that c
        // sorts at or after. A character that sorts before every boundary comes back unchanged.
        for (int i = BOUNDARY.length() - 1; i >= 0; i--) {
            if (collator.compare(c, BOUNDARY.substring(i, i + 1)) >= 0) {
                return LETTERS.substring(i, i + 1);
            }
        }
        return c;
    }
}
