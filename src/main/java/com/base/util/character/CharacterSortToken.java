package com.base.util.character;

/**
 * Search tokens of a sorted entry; CharacterSortModel only creates one.
 */
public class CharacterSortToken {
}
