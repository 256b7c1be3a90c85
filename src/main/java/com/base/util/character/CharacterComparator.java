package com.base.util.character;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class CharacterComparator implements Comparator<CharacterSortModel> {
	public int compare(CharacterSortModel o1, CharacterSortModel o2) {

		// "@" always sorts first and "#" always last. Other letters use plain String order, and
		// names under one letter follow their spelling.
		if (o1.sortLetters.equals(o2.sortLetters)) {
            return o1.sortKey.compareToIgnoreCase(o2.sortKey);

        } else if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
            return -1;

        } else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
            return 1;

        } else {
            int byLetter = o1.sortLetters.compareTo(o2.sortLetters);
            return byLetter != 0 ? byLetter : o1.sortKey.compareToIgnoreCase(o2.sortKey);
        }

	}

}
