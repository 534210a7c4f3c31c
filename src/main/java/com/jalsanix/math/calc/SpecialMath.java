/*
 * Static functions that evaluate trigonometric, hyperbolic, logarithmic, combinatorial and matrix
 * operations on the virtual machine's Value holder. Most methods first check the kind of their
 * argument (matrix, double, complex, integer, vector). Real values go to java.lang.Math, complex
 * ones go to closed-form formulas for the real and imaginary parts, and unsupported kinds throw
 * OperationException with a function label and a string resource id. Several functions are built
 * from others: tan, ctan, tanh and ctanh divide the results of sin, cos, sinh and cosh through
 * Value.division, csc and sec invert sin and cos, and lg and complex log divide ln results. There
 * is no shared state; every method is static.
 */
package com.jalsanix.math.calc;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.types.ValueComplex;
import com.jalsanix.vmachine.errors.OperationException;

public class SpecialMath
{

    /**
     * For complex input this uses sin(x+iy) = sin x·cosh y + i·cos x·sinh y.
     */
    public static Value sin(Value arg)
    {
        if(arg.isMatrix()) {
            throw new OperationException("sin():", R.string.ARG_CANT_BE_MATRIX);
        }
        Double result;

        if(arg.isDouble()) {
            Double v = arg.getDouble();
            result = Math.sin(v);
            // Snaps results below 1e-10 in magnitude to exactly 0.0, so sin(Math.PI), which Math
            // gives as about 1.22e-16, returns 0.0; csc depends on that exact zero to detect its
            // undefined points.
            if(Math.abs(result) < 0.0000000001) result = 0.0;
            return new Value(result);
        } else if(arg.isComplex()) {
            ValueComplex v = arg.getComplex();
            return new Value(
              ValueComplex.getValue(
                  Math.sin(v.getReal())*Math.cosh(v.getImaginer()),
                  Math.cos(v.getReal())*Math.sinh(v.getImaginer())
              )
            );
        }
        else throw new OperationException("sin()", R.string.UNDEFINED);
    }

    /**
     * For complex input this uses cos(x+iy) = cos x·cosh y − i·sin x·sinh y.
     */
    public static Value cos(Value arg)
    {
        if(arg.isMatrix()) {
            throw new OperationException("cos():", R.string.ARG_CANT_BE_MATRIX);
        }
        Double result;

        if(arg.isDouble()) {

            Double v = arg.getDouble();
            result = Math.cos(v);
            // Same snapping as in sin: cos(Math.PI/2) comes out near 6.1e-17 and becomes 0.0,
            // which is what sec checks for.
            if(Math.abs(result) < 0.0000000001) result = 0.0;
            return new Value(result);

        } else if(arg.isComplex()) {
            ValueComplex v = arg.getComplex();
            return new Value(
              ValueComplex.getValue(
                  Math.cos(v.getReal())*Math.cosh(v.getImaginer()),
                  -Math.sin(v.getReal())*Math.sinh(v.getImaginer())
              )
            );
        }
        else throw new OperationException("cos()", R.string.UNDEFINED);
    }

    public static Value tan(Value arg)
    {
        if(arg.isMatrix()) {
            throw new OperationException("tan():", R.string.ARG_CANT_BE_MATRIX);
        }
        // The real branch calls Math.tan directly without the near-zero snapping, so tan(Math.PI)
        // returns a tiny nonzero value rather than 0.0.
        if(arg.isDouble()) return new Value(Math.tan(arg.getDouble()));
        else if(arg.isComplex())
        {
            // Complex tangent is computed as sin(z)/cos(z), with the complex quotient left to
            // Value.division.
            return SpecialMath.sin(arg).division( SpecialMath.cos(arg) );
        }
        else throw new OperationException("tan()", R.string.UNDEFINED);
    }

    public static Value ctan(Value arg)
    {
        if(arg.isMatrix()) {
            throw new OperationException("ctan():", R.string.ARG_CANT_BE_MATRIX);
        }
        // Real cotangent is a plain double quotient, so at 0 it evaluates 1.0/0.0 and yields
        // Infinity instead of throwing.
        if(arg.isDouble()) return new Value(Math.cos(arg.getDouble()) / Math.sin(arg.getDouble()) );
        else if(arg.isComplex())
        {
            return SpecialMath.cos(arg).division( SpecialMath.sin(arg) );
        }
        else throw new OperationException("ctan()", R.string.UNDEFINED);
    }

    /**
     * Only real values in [-1, 1] are accepted; complex and out-of-range inputs both throw the
     * same message, and results lie in [-π/2, π/2].
     */
    public static Value asin(Value arg)
    {
        if(!arg.isDouble()) throw new OperationException("asin():", R.string.ARG_MUST_BE_FROM_SQNEG1_SQPOS1 );
        else if( arg.getDouble()<-1 || arg.getDouble()>1 ) throw new OperationException("asin():", R.string.ARG_MUST_BE_FROM_SQNEG1_SQPOS1  );
        else return new Value(Math.asin(arg.getDouble()));
    }

    /**
     * Same input rule as asin; Math.acos returns results in [0, π].
     */
    public static Value acos(Value arg)
    {
        if(!arg.isDouble()) throw new OperationException("acos():", R.string.ARG_MUST_BE_FROM_SQNEG1_SQPOS1 );
        else if( arg.getDouble()<-1 || arg.getDouble()>1 ) throw new OperationException("acos():", R.string.ARG_MUST_BE_FROM_SQNEG1_SQPOS1  );
        else return new Value(Math.acos(arg.getDouble()));
    }

    public static Value atan(Value arg)
    {
        if(!arg.isDouble()) throw new OperationException("atan():", R.string.ARG_MUST_BE_REAL);
        else return new Value(Math.atan(arg.getDouble()));
    }
    /**
     * Arccotangent is computed as atan(1/x): x = 0 gives 1/0.0 = Infinity and so π/2, while x = -1
     * gives -π/4, so negative inputs give negative angles.
     */
    public static Value actan(Value arg)
    {
        if(!arg.isDouble()) throw new OperationException("actan():", R.string.ARG_MUST_BE_REAL);
        else return new Value(Math.atan(1/arg.getDouble()));
    }

    /**
     * For complex input this uses sinh(x+iy) = sinh x·cos y + i·cosh x·sin y.
     */
    public static Value sinh(Value arg)
    {
        if(arg.isMatrix()) {
            throw new OperationException("sinh():", R.string.ARG_CANT_BE_MATRIX);
        }
        if(arg.isDouble()) return new Value(Math.sinh(arg.getDouble()));
        else if(arg.isComplex())
        {
            ValueComplex v = arg.getComplex();
            return new Value(
              ValueComplex.getValue(
                  Math.sinh(v.getReal())*Math.cos(v.getImaginer()),
                  Math.cosh(v.getReal())*Math.sin(v.getImaginer())
              )
            );
        }
        else throw new OperationException("sinh()", R.string.UNDEFINED);
    }
    /**
     * For complex input this uses cosh(x+iy) = cosh x·cos y + i·sinh x·sin y.
     */
    public static Value cosh(Value arg)
    {
        if(arg.isMatrix()) {
            throw new OperationException("cosh():", R.string.ARG_CANT_BE_MATRIX);
        }
        if(arg.isDouble()) return new Value(Math.cosh(arg.getDouble()));
        else if(arg.isComplex())
        {
            ValueComplex v = arg.getComplex();
            return new Value(
              ValueComplex.getValue(
                  Math.cosh(v.getReal())*Math.cos(v.getImaginer()),
                  Math.sinh(v.getReal())*Math.sin(v.getImaginer())
              )
            );
        }
        else throw new OperationException("cosh()", R.string.UNDEFINED);
    }

    public static Value tanh(Value arg)
    {
        if(arg.isMatrix()) {
            throw new OperationException("tanh():", R.string.ARG_CANT_BE_MATRIX);
        }
        if(arg.isDouble()) return new Value(Math.tanh(arg.getDouble()));
        else if(arg.isComplex())
        {
            // Complex tanh is the quotient sinh(z)/cosh(z) through Value.division.
            return SpecialMath.sinh(arg).division( SpecialMath.cosh(arg) );
        }
        else throw new OperationException("tanh()", R.string.UNDEFINED);
    }

    public static Value ctanh(Value arg)
    {
        if(arg.isMatrix()) {
            throw new OperationException("ctanh():", R.string.ARG_CANT_BE_MATRIX);
        }
        // Real coth is 1/tanh, so an argument of 0 gives Infinity from the double division.
        if(arg.isDouble()) return new Value(1/Math.tanh(arg.getDouble()));
        else if(arg.isComplex())
        {
            return SpecialMath.cosh(arg).division( SpecialMath.sinh(arg) );
        }
        else throw new OperationException("ctanh()", R.string.UNDEFINED);
    }

    /**
     * Cosecant is 1/sin; the undefined points are caught by comparing the sin result with 0.0,
     * which works for multiples of π because sin snaps its near-zero results to exactly 0.0.
     */
    public static Value csc(Value arg)
    {
        if(arg.isMatrix()) {
            throw new OperationException("csc():", R.string.ARG_CANT_BE_MATRIX);
        }
        Value tmp = SpecialMath.sin(arg);
        if(tmp.equals(0.0)) throw new OperationException("csc():", R.string.ARG_CSC_UNDEFINED);
        return tmp.inverse();
    }
    /**
     * Secant is 1/cos, with the same zero check relying on the snapping in cos.
     */
    public static Value sec(Value arg)
    {
        if(arg.isMatrix()) {
            throw new OperationException("sec():", R.string.ARG_CANT_BE_MATRIX);
        }
        Value tmp = SpecialMath.cos(arg);
        if(tmp.equals(0.0)) throw new OperationException("sec():", R.string.ARG_SEC_UNDEFINED);
        return tmp.inverse();
    }


    /**
     * Real input must be strictly positive. Complex input yields the log of the modulus as the
     * real part and the argument as the imaginary part.
     */
    public static Value ln(Value arg)
    {
        if(arg.isMatrix()) {
            throw new OperationException("ln():", R.string.ARG_CANT_BE_MATRIX);
        }
        if(arg.isDouble()) {
            if(arg.getDouble()<=0) throw new OperationException("ln():", R.string.ARG_MUST_BE_POSITIVE_REAL );
            else return new Value(Math.log(arg.getDouble()));
        }
        else if(arg.isComplex()) {
            return new Value(
              ValueComplex.getValue(
                Math.log(arg.getComplex().getModule()),
                arg.getComplex().getArg()
              )
            );
        }
        else throw new OperationException("ln()", R.string.UNDEFINED);
    }

    public static Value lg(Value arg)
    {
        if(arg.isMatrix()) {
            throw new OperationException("lg():", R.string.ARG_CANT_BE_MATRIX);
        }
        if(arg.isDouble()) {
            if(arg.getDouble()<=0) throw new OperationException("lg():", R.string.ARG_MUST_BE_POSITIVE_REAL );
            else return new Value(Math.log10(arg.getDouble()));
        }
        else if(arg.isComplex()) {
            // Change of base: complex ln(z) is divided by ln 10 ≈ 2.302585.
            return SpecialMath.ln(arg).division( new Value(Math.log(10)) );
        }
        else throw new OperationException("lg()", R.string.UNDEFINED);
    }

    /**
     * The meaning depends on the kind: the determinant for a matrix, the absolute value for a
     * double, the modulus for a complex value and the module for a vector.
     */
    public static Value abs(Value arg)
    {
        if( arg.isMatrix() )
            return arg.getMatrix().det();
        else if( arg.isDouble() )
            return new Value(Math.abs(arg.getDouble()));
        else if( arg.isComplex() )
            return new Value(arg.getComplex().getModule());
        else if( arg.isVector() )
        {
            return new Value(arg.getVector().getModule());
        }
        else
            throw new OperationException(R.string.FUNC_ABS, R.string.UNDEFINED);
    }


    /**
     * Math.signum returns -1.0, 0.0 or 1.0 for real input.
     */
    public static Value signum(Value arg)
    {
        if( arg.isDouble() )
            return new Value(Math.signum(arg.getDouble()));
        else
            throw new OperationException("sign():", R.string.ARG_MUST_BE_REAL  );
    }

    /**
     * Multiplies k, k−1, … down to 2 in a double, so 0! and 1! both return 1, and results above
     * 170! overflow to Infinity.
     */
    public static Value factorial(Value arg)
    {
        if(arg.isInteger() && arg.getInteger()>=0)
        {
            int k = arg.getInteger();
            double result = 1;
            while (k>1) {
                result *=k;
                k--;
            }
            return new Value(result);
        }
        else
            throw new OperationException(R.string.FUNC_FACTORIAL, R.string.ARG_MUST_BE_NONNEGATIVE_INTEGER  );
    }
    /**
     * Double factorial stepping by two: 7 gives 7·5·3 = 105 and 6 gives 6·4·2 = 48; the loop ends
     * once k drops to 1 or below.
     */
    public static Value factorial2(Value arg)
    {
        if(arg.isInteger() && arg.getInteger()>=0)
        {
            int k = arg.getInteger();
            double result = 1;
            while (k>1) {
                result *=k;
                k-=2;
            }
            return new Value(result);
        }
        else
            throw new OperationException(R.string.FUNC_FACTORIAL, R.string.ARG_MUST_BE_NONNEGATIVE_INTEGER  );
    }

    /**
     * Logarithm of b to base a. Base 1 is rejected before any type branching, and the real branch
     * uses change of base, so a = 2, b = 8 gives ln 8 / ln 2 = 3.
     */
    public static Value log(Value a, Value b)
    {
        if(a.isMatrix()) {
            throw new OperationException(R.string.FUNC_LOG_ARG1, R.string.ARG_CANT_BE_MATRIX);
        }
        if(b.isMatrix()) {
            throw new OperationException(R.string.FUNC_LOG_ARG2, R.string.ARG_CANT_BE_MATRIX);
        }
        if(a.equals(1.0)) throw new OperationException(R.string.FUNC_LOG_ARG1, R.string.ARG_MUST_BE_POSITIVE_REAL);
        if(a.isDouble() && b.isDouble())
        {
            if(!b.isDouble()) throw new OperationException(R.string.FUNC_LOG_ARG2, R.string.ARG_MUST_BE_REAL  );
            if(b.getDouble()<=0)  throw new OperationException(R.string.FUNC_LOG_ARG2, R.string.ARG_MUST_BE_POSITIVE_REAL );
            if(a.getDouble()<=0)  throw new OperationException(R.string.FUNC_LOG_ARG1, R.string.ARG_MUST_BE_POSITIVE_REAL );
            return new Value(Math.log(b.getDouble()) / Math.log(a.getDouble()));
        }
        else if(a.isComplex() || b.isComplex())
        {
            // If either argument is complex, both go through ln and are divided through
            // Value.division.
            return SpecialMath.ln(b).division( SpecialMath.ln(a) );
        }
        else throw new OperationException(R.string.FUNC_LOG_ARG1, R.string.UNDEFINED);
    }

    /**
     * Ordered selections of k items from n, n·(n−1)·…·(n−k+1), multiplied while b stays above n−k.
     * For k = 2, n = 5: c = 3 and the result is 5·4 = 20, and for k = 0 the loop never runs,
     * giving 1.
     */
    public static Value arrangement(Value k, Value n)
    {
        if(!k.isInteger() || k.getDouble()<0) throw new OperationException(R.string.FUNC_ARRANGEMENT, R.string.ARG_MUST_BE_NONNEGATIVE_INTEGER);
        if(!n.isInteger() || n.getDouble()<0) throw new OperationException(R.string.FUNC_ARRANGEMENT, R.string.ARG_MUST_BE_NONNEGATIVE_INTEGER);

        Integer a = k.getInteger();
        Integer b = n.getInteger();

        Integer c = b-a; double result = 1; //c+1 -- самое левое положение k

        while(b > c)
        {
            result*=b;
            b--;
        }

        return new Value(result);
    }

    /**
     * Binomial coefficient C(n, k), built from min(k, n−k) numerator factors and the same number
     * of denominator factors.
     */
    public static Value combination(Value k, Value n)
    {
        if(!k.isInteger() || k.getDouble()<0) throw new OperationException(R.string.FUNC_COMBINATION, R.string.ARG_MUST_BE_NONNEGATIVE_INTEGER);
        if(!n.isInteger() || n.getDouble()<0) throw new OperationException(R.string.FUNC_COMBINATION, R.string.ARG_MUST_BE_NONNEGATIVE_INTEGER);

        Integer a = k.getInteger();
        Integer b = n.getInteger();
        // There is no way to choose more than n items.
        if(a > b) return new Value(0d);

        // Q is the smaller of k and n−k and P the larger, so the numerator runs n, n−1, … down to
        // P+1 while the denominator runs Q down to 2.
        double Q = Math.min(b-a, a);
        double P = Math.max(b-a, a);

        // The flags keep the loop going until both the numerator and denominator factors are used
        // up; an iteration where neither applies ends it.
        boolean pMore = true, qMore = true;

        double bd = b;

        double result = 1;

        // interleave multiplications and divisions to keep the intermediate result small
        while(pMore || qMore)
        {
            pMore = false;

            // Trace for k = 2, n = 5 (Q = 2, P = 3): 1·5 = 5, then /2 = 2.5, then ·4 = 10, after
            // which both flags stay false. Intermediate values can be fractional, so the double
            // result may carry rounding.
            if( bd > P )
            {
                result *= bd; bd--;
                pMore = true;
            }

            qMore = false;
            if( Q > 1 )
            {
                result /= Q; Q--;
                qMore = true;
            }
        }

        return new Value(result);
    }

    /**
     * Rounds to the given number of decimal places by scaling by 10^places, rounding to a long and
     * scaling back. A negative places value throws IllegalArgumentException.
     */
    public static Double round(Double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        double sign = 1;
        // Removing the sign first makes halves round away from zero on both sides: -1.5 at 0
        // places becomes 1.5, rounds to 2 and returns -2.0, whereas Math.round(-1.5) alone gives
        // -1.
        if(value<0) {
            value*=-1;
            sign = -1;
        }

        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor * sign;
    }

    public static Value rang(Value matrix)
    {
        if(!matrix.isMatrix()) throw new OperationException("rang():", R.string.ARG_MUST_BE_MATRIX);

        // Wraps the matrix's own rank computation in a new Value.
        return new Value(matrix.getMatrix().rang());
    }

    public static Value transpose(Value matrix)
    {
        if(!matrix.isMatrix()) throw new OperationException("trnasp():", R.string.ARG_MUST_BE_MATRIX);

        return new Value(matrix.getMatrix().transpose());
    }
    public static Value det(Value matrix)
    {

        if(!matrix.isMatrix()) throw new OperationException("det():", R.string.ARG_MUST_BE_MATRIX);

        // The determinant Value from the matrix is returned as is, without being wrapped again.
        return matrix.getMatrix().det();
    }

    public static Value not(Value v) {

        // Logical negation: a holder with a null value or one equal to 0.0 gives 1.0, and anything
        // else gives 0.0. The null test comes first so getDouble is never called on an empty
        // holder.
        return new Value(((v.value==null || v.getDouble().equals(0.0)) ? 1.0 : 0.0));
    }
}
