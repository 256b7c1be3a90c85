package com.base.util.character;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the region picker's order and letter headers rest on. */
public class CharacterSortTest {

    private final CharacterParserUtil parser = new CharacterParserUtil();

    private CharacterSortModel model(String name) {
        return new CharacterSortModel(name, "+0", parser.getSpelling(name));
    }

    @Test
    public void spellingAndGroupLetter() {
        // Chinese characters are spelt in pinyin, lower case without tones; the rest stays.
        assertEquals("aomen", parser.getSpelling("澳门"));
        assertEquals("Zhongguo zhongguo 1", parser.getSpelling("Zhongguo 中国 1"));
        assertEquals("Åland", parser.getSpelling("Åland"));
        assertNull(parser.getSpelling(null));
        // The group is the first letter, upper case and without accent, else "#"; none for blank.
        assertEquals("A", model("澳门").sortLetters);
        assertEquals("A", model("Åland").sortLetters);
        assertEquals("N", CharacterQuerySort.getSortLetterBySortKey("  new zealand"));
        assertEquals("#", model("1st Region").sortLetters);
        assertEquals("#", model("Ωmega").sortLetters);
        assertNull(CharacterQuerySort.getSortLetterBySortKey(" "));
        // A blank sort key falls back to the shown name.
        assertEquals("X", new CharacterSortModel("Xanadu", "+0", "").sortLetters);
    }

    @Test
    public void comparatorPutsAtFirstHashLastAndSpellingWithin() {
        CharacterSortModel at = model("Here");
        at.sortLetters = "@";
        List<CharacterSortModel> list = new ArrayList<>(Arrays.asList(model("Belgium"), model("1st Region"), model("2nd Region"),
                model("austria"), model("Argentina"), at, model("澳门"), model("Zambia")));
        Collections.sort(list, new CharacterComparator());
        List<String> names = new ArrayList<>();
        for (CharacterSortModel m : list) names.add(m.getKey());
        assertEquals(Arrays.asList("Here", "澳门", "Argentina", "austria", "Belgium", "Zambia", "1st Region", "2nd Region"), names);
    }
}
