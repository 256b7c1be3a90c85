package com.base.util.character;

import java.text.Normalizer;
import java.util.Locale;

public class CharacterQuerySort {

    /**
     * The group letter of a sort key: its first character upper-cased, without accents, when that
     * is A-Z (so "Åland" goes under A), else "#". Null for a null or empty key.
     */
    public static String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || sortKey.trim().isEmpty())
            return null;
        String letter = Normalizer.normalize(sortKey.trim().substring(0, 1), Normalizer.Form.NFD)
                .substring(0, 1).toUpperCase(Locale.ENGLISH);
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
