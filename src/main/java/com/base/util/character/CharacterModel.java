package com.base.util.character;

/**
 * An entry of a sorted list: the shown name (key), its value, and the spelling it sorts by.
 */
public class CharacterModel {

    protected String key;
    protected String value;
    protected String sortKey;

    public CharacterModel(String key, String value, String sortKey) {
        this.key = key;
        this.value = value;
        this.sortKey = sortKey;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
