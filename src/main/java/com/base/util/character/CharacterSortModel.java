/*
 * A key and value pair extended with the group letter and sort token used to order lists and split
 * them into sections.
 */
package com.base.util.character;

@SuppressWarnings("rawtypes")
public class CharacterSortModel extends CharacterModel {

    public String sortLetters;
	
	public CharacterSortToken sortToken = new CharacterSortToken();
	
    public CharacterSortModel( String key, String value, String sortKey) {
       
    	super(key, value, sortKey);
    	String sortLetter = CharacterQuerySort.getSortLetterBySortKey(sortKey);
		// When the spelling yields no letter, the display key is tried instead.
		if (sortLetter == null ){
			sortLetter = CharacterQuerySort.getSortLetterBySortKey(key);
		}
		
	      
	    this.sortLetters = sortLetter;
	    
		
    }


}
