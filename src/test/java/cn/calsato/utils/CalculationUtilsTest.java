/*
 * Pins the decimal behaviour of NumberUtils and CalculationUtils. Every float comparison uses
 * delta 0, so any binary floating-point drift fails the test.
 */
package cn.calsato.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CalculationUtilsTest {

    @Test
    public void quantitiesAndNegatedAmountsAsNumberUtilsShowsThem() {
        assertEquals("3", NumberUtils.formatTotalqty(3.0));
        // A whole quantity such as 3.0 prints with no decimals, while 2.5 prints with three
        // places.
        assertEquals("2.500", NumberUtils.formatTotalqty(2.5));
        assertEquals("-12.5", NumberUtils.getContraryNumber("12.5"));
        // a zero result is +0.0, never -0.0
        assertEquals("0.0", NumberUtils.getContraryNumber("0"));
    }

    @Test
    public void addSubMulAreExactOnDecimalText() {
        // Plain double addition gives 0.30000000000000004 here; delta 0 demands exactly 0.3.
        assertEquals(0.3, CalculationUtils.add(0.1, 0.2), 0);
        assertEquals(0.3, CalculationUtils.add(0.1, "0.2"), 0);
        assertEquals(0.1, CalculationUtils.sub(1.0, 0.9), 0);
        assertEquals(3.3, CalculationUtils.mul(1.1, 3), 0);
        assertEquals(-19.99, CalculationUtils.mul(19.99, -1), 0);
    }

    @Test
    public void divRoundsHalfUpAtTenPlaces() {
        // 1/3 is cut to ten places; 2/3 below ends in 7 because its eleventh digit rounds up.
        assertEquals(0.3333333333, CalculationUtils.div(1, 3), 0);
        assertEquals(0.6666666667, CalculationUtils.div(2, 3), 0);
        assertEquals(-0.6666666667, CalculationUtils.div(-2, 3), 0);
        assertEquals(0.8, CalculationUtils.div(80, 100), 0);
        // an exact half at the eleventh place goes up
        assertEquals(1e-10, CalculationUtils.div(1, 2e10), 0);
    }

    @Test(expected = ArithmeticException.class)
    public void divByZeroThrows() {
        // A zero divisor throws instead of giving Infinity.
        CalculationUtils.div(1, 0);
    }
}
