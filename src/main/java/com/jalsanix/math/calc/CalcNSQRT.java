/*
 * Computes the a-th root of b, where a must be a natural number. Non-negative reals use Math.pow.
 * For negative reals an odd root stays real, while an even root is built from b.sqrt(), which is
 * read here as a two-row matrix. Complex inputs get all a roots as a one-column matrix.
 */
package com.jalsanix.math.calc;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueOperations;
import com.jalsanix.vmachine.element.types.ValueComplex;
import com.jalsanix.vmachine.element.types.ValueMatrix;
import com.jalsanix.vmachine.errors.OperationException;

public class CalcNSQRT {

	public static Value eval(ValueOperations a, ValueOperations b){
        if(!a.isDouble()) throw new OperationException(R.string.FUNC_NSQRT_ARG1, R.string.ARG_MUST_BE_REAL);
        if(b.isMatrix()) throw new OperationException(R.string.FUNC_NSQRT_ARG2, R.string.ARG_CANT_BE_MATRIX);
        // The check order decides which error is reported: a non-real a fails first, then a matrix
        // b, and only then a non-natural a.
        if(!a.isInteger() || a.getDouble()<1) throw new OperationException(R.string.FUNC_NSQRT_ARG1, R.string.ARG_MUST_BE_NATURAL);
        if(b.isDouble()){
            // 1/a is floating division, so a=3 and b=27 give about 3.
            if(b.getDouble()>=0) return new Value(Math.pow(b.getDouble(),1/a.getDouble()));
            else {
                if(a.getInteger()==2) return b.sqrt();
                else if(a.getInteger()%2==0){
                    // even root of a negative number: take n/2-th roots of both square roots and join them
                    ValueMatrix m = b.sqrt().getMatrix();
                    Value value1 = m.getValue(0, 0).nsqrt(new Value(a.getInteger()/2.0));
                    Value value2 = m.getValue(1, 0).nsqrt(new Value(a.getInteger()/2.0));
                    for(int i = 0; i < value2.getMatrix().getRow(); i++ ){
                        // The roots from the second square root are copied into value1's column
                        // after its existing rows, so one column holds both sets.
                        value1.getMatrix().setValue(value2.getMatrix().getRow()+i,0,value2.getMatrix().getValue(i,0));
                    }
                    return value1;
                } else return new Value(-Math.pow(-b.getDouble(),1/a.getDouble()));
            }
        } else if(b.isComplex()){
            return new Value(complexRoot(b.getComplex(),a.getInteger()));
        }
        throw new OperationException(R.string.FUNC_NSQRT_ARG1,R.string.UNDEFINED);
	}

    /**
     * De Moivre: the modulus becomes |z|^(1/n) and the angles are arg/n + 2πk/n for k from 0 to
     * n-1. For modulus 8, argument π and n=3, the roots have modulus 2 at π/3, π and 5π/3.
     */
    private static Object complexRoot(ValueComplex z, Integer n) {
        ValueMatrix results = new ValueMatrix();
        Double modul = Math.pow(z.getModule(),1/(n*1.0));
        Double fi = z.getArg()/n;
        Double step = 2*Math.PI/n;
        for(int i = 0; i < n; i++){
            Object result = ValueComplex.getValue(modul*Math.cos(fi),modul*Math.sin(fi));
            results.setValue(i, 0, new Value(result));
            fi = fi + step;
        }
        return results;
    }
}
