/*
 * Checks EMCMath rounding, integer powers and tolerant double comparison, and the EMCRegex
 * patterns that validate input text.
 */
package emc.functions.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import emc.functions.regularexpressions.EMCRegex;

import org.junit.jupiter.api.Test;

class EMCMathTest {

    private final EMCMath math = new EMCMath();

    @Test
    void roundsPowersAndComparesDoubles() {
        // Rounding 2.345 to two places is expected to give 2.35, so a half rounds up.
        assertEquals(2.35, math.round(2.345, 2));
        // NaN rounds to 0, and the infinities are clamped to plus or minus Double.MAX_VALUE
        // instead of passing through.
        assertEquals(0, math.round(Double.NaN, 2));
        assertEquals(Double.MAX_VALUE, math.round(Double.POSITIVE_INFINITY, 0));
        assertEquals(-Double.MAX_VALUE, math.round(Double.NEGATIVE_INFINITY, 0));
        assertEquals(1000, math.pow(10, 3));
        assertEquals(1, math.pow(10, 0));
        // 0.1 + 0.2 is 0.30000000000000004 in binary, yet it compares equal to 0.3. The next line
        // shows the tolerance is below 1e-5, because 1.00001 and 1.00002 still compare as smaller.
        assertEquals(0, math.compareDouble(0.1 + 0.2, 0.3));
        assertEquals(-1, math.compareDouble(1.00001, 1.00002));
        assertEquals(1, math.compareDouble(2, 1));
    }

    @Test
    void validatesTextAgainstThePatterns() {
        // NUMERIC accepts leading zeros and rejects letters. TIME needs a two-digit hour. NAME
        // needs a capital first letter. Only the percentage variant of ALPHANUM accepts %.
        assertTrue(EMCRegex.validateInput("0123", EMCRegex.NUMERIC));
        assertFalse(EMCRegex.validateInput("12a", EMCRegex.NUMERIC));
        assertTrue(EMCRegex.validateInput("09:45", EMCRegex.TIME));
        assertFalse(EMCRegex.validateInput("9:45", EMCRegex.TIME));
        assertTrue(EMCRegex.validateInput("Smith", EMCRegex.NAME));
        assertFalse(EMCRegex.validateInput("smith", EMCRegex.NAME));
        assertTrue(EMCRegex.validateInput("Bolt8", EMCRegex.ALPHANUM));
        assertFalse(EMCRegex.validateInput("%", EMCRegex.ALPHANUM));
        assertTrue(EMCRegex.validateInput("50off%", EMCRegex.ALPHANUMPLUSPERCENTAGE));
    }
}
