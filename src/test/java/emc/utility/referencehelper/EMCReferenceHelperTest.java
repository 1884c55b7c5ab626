/*
 * Checks that EMCReferenceHelper maps each key tuple, sized by its constructor argument, to the
 * value last put under it, and returns null for tuples never put.
 */
package emc.utility.referencehelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class EMCReferenceHelperTest {

    @Test
    void findsValuesUnderTuplesOfReferences() {
        EMCReferenceHelper<String> helper = new EMCReferenceHelper<>(3);
        helper.put("a", 1, "x", null);
        helper.put("b", 1, "y", null);
        helper.put("c", 2, "x", null);
        // This is the same tuple as "a", so the get below returns "a2": a later put replaces the
        // earlier value.
        helper.put("a2", 1, "x", null);
        assertEquals("a2", helper.get(1, "x", null));
        assertEquals("b", helper.get(1, "y", null));
        assertEquals("c", helper.get(2, "x", null));
        assertNull(helper.get(2, "y", null));
        assertNull(helper.get(3, "x", null));
        // Passing two keys to a three-key helper throws an array-index exception instead of
        // returning null.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> helper.get(1, "x"));
        assertThrows(IllegalArgumentException.class, () -> new EMCReferenceHelper<String>(0));

        EMCReferenceHelper<Integer> single = new EMCReferenceHelper<>(1);
        // The value comes first, then the keys.
        single.put(5, "k");
        assertEquals(5, single.get("k"));
    }
}
