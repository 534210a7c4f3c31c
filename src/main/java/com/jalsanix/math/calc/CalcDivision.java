/*
 * Division done as multiplication by the divisor's inverse, with a zero check and a shortcut for
 * 1/b.
 */
package com.jalsanix.math.calc;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueOperations;
import com.jalsanix.vmachine.errors.OperationException;

public class CalcDivision {
	
	
	public static Value eval(ValueOperations a, ValueOperations b){
        // Only a real zero divisor is rejected here; complex and matrix divisors go straight to
        // inverse.
        if(b.isDouble() && b.equals(0))throw new OperationException(R.string.FUNC_DIV,R.string.DIVISION_TO_ZERO);
        if(a.isDouble() && a.getDouble().equals(1.0) )return b.inverse();
        return CalcMultiple.eval(a,b.inverse());
    }

}
