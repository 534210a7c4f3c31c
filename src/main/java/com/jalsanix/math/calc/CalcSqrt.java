/*
 * Takes square roots of real and complex values; matrices and any other types are rejected.
 */
package com.jalsanix.math.calc;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueOperations;
import com.jalsanix.vmachine.element.types.ValueComplex;
import com.jalsanix.vmachine.element.types.ValueMatrix;
import com.jalsanix.vmachine.errors.OperationException;

public class CalcSqrt {
    public static Value eval(ValueOperations x){
        if(x.isMatrix())
            throw new OperationException(R.string.FUNC_SQRT,R.string.ARG_CANT_BE_MATRIX);
        if(x.isDouble()){
            // Both roots come back as a two-row, one-column matrix, with i·√a in row 0 and -i·√a
            // in row 1, so -4 gives 2i and -2i.
            if(x.getDouble()<0){ //sqrt( -a)=sqrt(a)*i & sqrt(-a)=-sqrt(a)*i
                ValueMatrix mt=new ValueMatrix();
                mt.setValue(0,0,new Value(ValueComplex.getValue(
                        0.0,
                        Math.sqrt(-x.getDouble())
                )));
                mt.setValue(1,0,new Value(ValueComplex.getValue(
                        0.0,
                        -Math.sqrt(-x.getDouble())
                )));
                return new Value(mt);
            }
            return new Value(Math.sqrt(x.getDouble()));
        }
        if(x.isComplex()){
            // Complex input goes through nsqrt with index 2.
            return x.nsqrt(new Value(2.0));
        }
        throw new OperationException(R.string.FUNC_SQRT,R.string.UNDEFINED);
    }
}
