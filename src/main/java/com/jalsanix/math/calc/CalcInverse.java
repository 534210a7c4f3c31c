/*
 * Reciprocal of a real, complex or matrix value; matrices use their own inverse, and other kinds
 * throw OperationException.
 */
package com.jalsanix.math.calc;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueType;
import com.jalsanix.vmachine.element.types.ValueComplex;
import com.jalsanix.vmachine.errors.OperationException;

public class CalcInverse {
	
	
	public static Value eval(ValueType value){
        if(value.isDouble()){
            // A real zero is not rejected here: 1/0.0 in double arithmetic gives Infinity.
            return new Value(1/value.getDouble());
        } else if(value.isComplex()){
            return new Value(complexInverse(value.getComplex()));
        } else if(value.isMatrix()){
            return new Value(value.getMatrix().inverse());
        }

        throw new OperationException(R.string.FUNC_DIV, R.string.UNDEFINED);
	}
	/**
	 * Uses 1/(a+bi) = (a-bi)/(a²+b²); e.g. 3+4i gives 0.12-0.16i.
	 */
	private static Object complexInverse(ValueComplex value) {
        Double modul = value.getReal()*value.getReal()+value.getImaginer()*value.getImaginer();
        return ValueComplex.getValue(value.getReal()/modul,-value.getImaginer()/modul);
    }
}
