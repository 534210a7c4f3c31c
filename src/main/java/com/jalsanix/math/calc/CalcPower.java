/*
 * Raises a value to a power, choosing the formula in eval by the pair of operand types. The pairs
 * are matrix to integer, real to real, the complex and real mixes, and vector to integer, checked
 * in that order, and any other pair is rejected. Complex results are built in polar form from a
 * magnitude r and an angle w. Matrix and vector powers rely on CalcMultiple.
 */
package com.jalsanix.math.calc;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueOperations;
import com.jalsanix.vmachine.element.types.ValueComplex;
import com.jalsanix.vmachine.element.types.ValueMatrix;
import com.jalsanix.vmachine.element.types.ValueVector;
import com.jalsanix.vmachine.errors.OperationException;

public class CalcPower {
    public static Value eval(ValueOperations x, ValueOperations n){
        if(x.isMatrix() && n.isInteger()){
            return new Value(CalcPower.pow(x.getMatrix(), n.getInteger()));
        }
        // A negative base needs an integer exponent, and an integer exponent is passed to Math.pow
        // as an int.
        if(x.isDouble() && n.isDouble()){
            if(x.getDouble()<0 && !n.isInteger())
                throw new OperationException(R.string.FUNC_POW,R.string.NEGATIVE_CANT_BE_RAISED_FRACTIONAL);
            if(x.equals(0) && n.getDouble()<=0)
                throw new OperationException(R.string.FUNC_POW,R.string.NEGATIVE_CANT_BE_RAISED_FRACTIONAL);
            if(n.isInteger())
                return new Value(Math.pow(x.getDouble(),n.getInteger().intValue()));
            else if(x.isDouble() && n.isDouble())
                return new Value(Math.pow(x.getDouble(),n.getDouble()));
        }
        // De Moivre: r = |z|^n and the angle is n·arg, so i squared gives r=1 and w=π, which is
        // about -1.
        if(x.isComplex() && n.isDouble()){
            // r=|z|^n
            Double r=Math.pow(x.getComplex().getModule(),n.getDouble());
            // w=n*phi;
            Double w=x.getComplex().getArg()*n.getDouble();
            return new Value(ValueComplex.getValue(r*Math.cos(w),r*Math.sin(w)));
        }
        // x^(a+bi) = |x|^a·(cos(b·ln|x|) + i·sin(b·ln|x|)); a negative x adds the angle π,
        // scaling by e^(-bπ) and turning by aπ.
        if(x.isDouble() && n.isComplex()){
            Double r=Math.pow(Math.abs(x.getDouble()),n.getComplex().getReal());
            Double w=Math.log(Math.abs(x.getDouble()))*n.getComplex().getImaginer();
            if(x.getDouble()<0){
                r*=Math.exp(-Math.PI*n.getComplex().getImaginer());
                w+=Math.PI*n.getComplex().getReal();
            }
            return new Value(ValueComplex.getValue(r*Math.cos(w),r*Math.sin(w)));
        }
        if(x.isComplex() && n.isComplex()){
            return new Value(complexComplexPow(x.getComplex(),n.getComplex()));
        }
        if(x.isVector() && n.isInteger()){
            return powVectorInteger(x.getVector(),n.getInteger());
        }

        throw new OperationException(R.string.FUNC_POW,R.string.UNDEFINED);
    }

    /**
     * Gives a scalar for even n and a vector for odd n: (v·v)^(n/2), multiplied by v when n is
     * odd. So n=2 yields v·v, n=3 yields v scaled by v·v, and n=1 returns a clone.
     */
    public static Value powVectorInteger(ValueVector v, Integer n){
        if(n<1)
            throw new OperationException(R.string.FUNC_POW,R.string.ARG_MUST_BE_NATURAL);
        if(n==1)
            return new Value(v.clone());

        Double a= Math.pow(CalcMultiple.mulVectorToVector(v,v),n/2);
        if(n%2==0){
            return new Value(a);
        }else{
            return new Value(CalcMultiple.mulVectorToDouble(v,a));
        }
    }

    /**
     * Computes z^w = e^(w·ln z) with w=a+bi: the magnitude is |z|^a·e^(-b·arg z) and the angle is
     * a·arg z + b·ln|z|.
     */
    public static Object complexComplexPow(ValueComplex x, ValueComplex n){
        Double module = x.getModule();
        Double arg = x.getArg();

        Double r = Math.pow(module, n.getReal())*Math.exp(-n.getImaginer()*arg);
        Double w = n.getReal()*arg + n.getImaginer()* Math.log(module);

        return ValueComplex.getValue(r * Math.cos(w), r * Math.sin(w));
    }

    /**
     * Power 0 is delegated to getEXP, and a negative power inverts x first. After that x is
     * multiplied into Y n-1 times, so n=1 returns x itself and n=3 costs two multiplications.
     */
    public static ValueMatrix pow(ValueMatrix x,Integer n){
        if(x.getRow()!=x.getColumn())
            throw new OperationException(R.string.FUNC_POW,R.string.ARG_MUST_BE_SQUARE_MATRIX);
        if(n==0) {
            return x.getEXP();
        }
        if(n<0){
            n= -n;
            x=x.inverse();
        }
        ValueMatrix Y = x;
        for(int i=1;i<n;i++){
            Y = CalcMultiple.mulMatrixToMatrix(Y,x);
        }
        return Y;
    }
}
