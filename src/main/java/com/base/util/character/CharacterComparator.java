package com.base.util.character;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class CharacterComparator implements Comparator<CharacterSortModel> {
	public int compare(CharacterSortModel o1, CharacterSortModel o2) {

		// "@" always sorts first and "#" always last. Other letters use plain String order.
		if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
            return -1;

        } else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
            return 1;

        } else {
            return o1.sortLetters.compareTo(o2.sortLetters);
        }

	}

}
