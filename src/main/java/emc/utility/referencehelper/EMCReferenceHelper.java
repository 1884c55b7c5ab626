package emc.utility.referencehelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This maps a fixed-depth tuple of references to one value. Each level gives every distinct
 * reference an index in list order, compared with equals. Each map then holds, under that index,
 * the map for the next level.
 */
public class EMCReferenceHelper<T> {

	// List<Object> for each tree level. The position of a key is the index for that level's value
	private List<Object>[] keys;
	// Keyed by int referencing the index in keys, for the next level's Map and final value
	private Map<Integer, Object> referenceMap = new HashMap<Integer, Object>();
	
	@SuppressWarnings("unchecked")
	public EMCReferenceHelper(int depth){
		// A depth of 0 would leave no level to hold a value.
		if (depth < 1){
			throw new IllegalArgumentException("Depth may not be less than 1.");
		}
		keys = new List[depth];
		for (int i = 0; i < depth; i++){
	 		keys[i] = new ArrayList<Object>();
	 	}
	}
	
	@SuppressWarnings("unchecked")
	public T get(Object... references){
		// Fewer references than the depth is rejected. An unknown reference at any level yields
		// null.
		if (references.length < keys.length){
			throw new ArrayIndexOutOfBoundsException("Number of references does not match depth: " + keys.length);
		}
	
 		Object currentLevelObject = referenceMap;
	 	int index = -1;
	 	for (int level = 0; level < references.length; level++){
	 		index = keys[level].indexOf(references[level]); //null references allowed
	 		if (index == -1 || !((Map<Integer, Object>) currentLevelObject).containsKey(index)){
				return null;
			} else { // We can get the map for the next level from the index of the current key
				currentLevelObject = ((Map<Integer, Object>) currentLevelObject).get(index);
	 		}
	 	}
	 	// The value is stored in the deepest map under the index of the last key
	 	int lastIndex = keys.length - 1;
	 	index = keys[lastIndex].indexOf(references[lastIndex]);
 		return ((Map<Integer, T>) currentLevelObject).get(index);
	}
	
	@SuppressWarnings("unchecked")
	public void put(T toPut, Object... references){
		if (references.length < keys.length){
			throw new ArrayIndexOutOfBoundsException("Number of references does not match depth: " + keys.length);
		}
		
		int level = 0;
		Map<Integer, Object>  currentLevelMap = referenceMap;
		// Walk down all levels, registering missing keys and creating missing maps.
		for (level = 0; level < keys.length; level++){
	 		int index = keys[level].indexOf(references[level]);
	 		if (index == -1){ //The index for that level's reference must be added
	 			keys[level].add(references[level]);
	 			index = keys[level].size() - 1; // Index is the last index in list.
	 		}
	 		// Add this index's map to the current level map if necessary.
	 		Map<Integer, Object> nextLevelMap = (Map<Integer, Object>) currentLevelMap.get(index);
	 		if (nextLevelMap == null){
	 			nextLevelMap = new HashMap<Integer, Object>();
	 			currentLevelMap.put(index, nextLevelMap);
	 		}
	 		// Move down to the map at the next level.
	 		currentLevelMap = nextLevelMap;
	 	}
	 	int lastIndex = keys.length - 1;
	 	int index = keys[lastIndex].indexOf(references[lastIndex]);
	 	// The loop has already registered the last key, so the index is found here.
	 	if (index == -1){ // Key at last level not found
	 		keys[level].add(references[level]);
 			index = keys[level].size() - 1; // Index is the last index in list.
	 	} // An existing value under this key is replaced.
		currentLevelMap.put(index, toPut);
	}
}
