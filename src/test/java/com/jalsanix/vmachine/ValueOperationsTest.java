/*
 * Robolectric tests that call Value arithmetic directly on reals, complex numbers, vectors, 2×2
 * matrices and base-n numbers, plus one hand-written ASM program. The two helpers wrap a
 * ValueComplex or a filled ValueMatrix in a Value so the operations can be called on it.
 */
package com.jalsanix.vmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueNBase;
import com.jalsanix.vmachine.element.types.ValueComplex;
import com.jalsanix.vmachine.element.types.ValueMatrix;
import com.jalsanix.vmachine.element.types.ValueVector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueOperationsTest {

    private static Value complex(double re, double im) {
        return new Value(ValueComplex.getValue(re, im));
    }

    /**
     * Fills row 0 with a, b and row 1 with c, d.
     */
    private static Value matrix(double a, double b, double c, double d) {
        ValueMatrix m = new ValueMatrix();
        m.setValue(0, 0, new Value(a));
        m.setValue(0, 1, new Value(b));
        m.setValue(1, 0, new Value(c));
        m.setValue(1, 1, new Value(d));
        return new Value(m);
    }

    @Test
    public void realOperations() {
        Value six = new Value(6.0);
        assertEquals(8.0, six.add(new Value(2.0)).getDouble(), 0);
        assertEquals(4.0, six.sub(new Value(2.0)).getDouble(), 0);
        assertEquals(12.0, six.multiple(new Value(2.0)).getDouble(), 0);
        assertEquals(3.0, six.division(new Value(2.0)).getDouble(), 0);
        assertEquals(36.0, six.pow(new Value(2.0)).getDouble(), 0);
        assertEquals(2.0, new Value(8.0).nsqrt(new Value(3.0)).getDouble(), 1e-12);
        // The cube root of a negative real stays real: -2.
        assertEquals(-2.0, new Value(-8.0).nsqrt(new Value(3.0)).getDouble(), 1e-12);
        assertEquals(3.0, new Value(9.0).sqrt().getDouble(), 0);
        assertEquals(0.25, new Value(4.0).inverse().getDouble(), 0);
        assertEquals(-6.0, six.ngtvClone().getDouble(), 0);
        // The argument of a negative real is π.
        assertEquals(Math.PI, new Value(-3.0).Arg().getDouble(), 0);
    }

    @Test
    public void complexOperations() {
        Value z = complex(1, 1);
        // (1+i)(1-i) = 2, with no imaginary part left.
        assertEquals(2.0, z.multiple(complex(1, -1)).getDouble(), 1e-12);
        assertEquals(complex(2, 2).value, z.add(z).value);
        // (1+i)² = 2i, so its imaginary part is 2.
        assertEquals(2.0, z.pow(new Value(2.0)).getComplex().getImaginer(), 1e-9);
        // 1/(1+i) = (1-i)/2.
        assertEquals(complex(0.5, -0.5).value, z.inverse().value);
        assertEquals(complex(-1, -1).value, z.ngtvClone().value);
        assertEquals(Math.PI / 4, z.Arg().getDouble(), 1e-12);
        // sqrt of a negative real gives both imaginary roots
        ValueMatrix roots = new Value(-4.0).sqrt().getMatrix();
        assertEquals(complex(0, 2).value, roots.getValue(0, 0).value);
        assertEquals(complex(0, -2).value, roots.getValue(1, 0).value);
    }

    @Test
    public void vectorOperations() {
        Value v = new Value(ValueVector.getValue(1.0, 2.0));
        Value w = new Value(ValueVector.getValue(3.0, 5.0));
        assertEquals(2.0, w.sub(v).getVector().get(0), 0);
        assertEquals(7.0, v.add(w).getVector().get(1), 0);
        // Multiplying two vectors gives their dot product: 1·3 + 2·5 = 13.
        assertEquals(13.0, v.multiple(w).getDouble(), 0);
        assertEquals(-2.0, v.ngtvClone().getVector().get(1), 0);
        Object copy = v.clone();
        // clone is expected to return a new ValueVector holding the same entries, not the same
        // object.
        assertNotSame(v.value, copy);
        assertEquals(2.0, ((ValueVector) copy).get(1), 0);
    }

    @Test
    public void matrixOperations() {
        Value m = matrix(1, 2, 3, 4);
        // The determinant of [[1,2],[3,4]] is -2, so the top-left entry of the inverse is 4/-2 =
        // -2.
        assertEquals(-2.0, m.inverse().getMatrix().getValue(0, 0).getDouble(), 1e-12);
        // m·m = [[7,10],[15,22]], which pow 2 must match at the top-left entry 7.
        assertEquals(22.0, m.multiple(m).getMatrix().getValue(1, 1).getDouble(), 0);
        assertEquals(0.0, m.sub(m).getMatrix().getValue(1, 0).getDouble(), 0);
        assertEquals(-4.0, m.ngtvClone().getMatrix().getValue(1, 1).getDouble(), 0);
        assertEquals(7.0, m.pow(new Value(2.0)).getMatrix().getValue(0, 0).getDouble(), 0);
        assertTrue(m.clone() instanceof ValueMatrix);
    }

    @Test
    public void numberBaseIsKeptOnlyWithTheSameBase() {
        // "101" in base 2 plus "1" in base 2 keeps base 2 and prints 110. Mixing in base 16 gives
        // base -1.
        Value a = new ValueNBase("101", 2);
        assertEquals(2, a.add(new ValueNBase("1", 2)).getBase());
        assertEquals(-1, a.add(new ValueNBase("1", 16)).getBase());
        assertEquals("110nbase(2)", a.add(new ValueNBase("1", 2)).toString().replace("_", ""));
    }

    @Test
    public void aJumpToALaterLabelLandsThere() {
        ASM asm = new ASM();
        // 0 is pushed and :IF L1 is expected to jump to L1 on it, skipping 5 and the GOTO. So 7 is
        // pushed and then returned.
        asm.initialise(":PROC main\n0\n:IF L1\n5\n:GOTO L2\n:LAB L1\n7\n:LAB L2\n:RETURN\n:PROCEND");
        assertEquals(7.0, asm.callMethod("main").getDouble(), 0);
    }
}
