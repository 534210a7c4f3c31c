/*
 * Rounds a real to the integer precision given as the second argument via SpecialMath.round; a
 * non-integer precision and a non-real value raise different errors.
 */
package com.jalsanix.math.calc;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueOperations;
import com.jalsanix.vmachine.errors.OperationException;

public class CalcRound {
    public static Value eval(ValueOperations val, ValueOperations pres){
        if(pres.isInteger()) {
            if (val.isDouble()) {
                return new Value(SpecialMath.round(val.getDouble(), pres.getInteger()));
            }
        }else throw new OperationException("round()",R.string.ARG_MUST_BE_NATURAL);
        throw new OperationException("round()",R.string.UNDEFINED);
    }
}
