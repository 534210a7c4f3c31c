/*
 * Addition for interpreter values. eval tests the operand kinds in a fixed order, computes scalar
 * and complex sums inline and hands vectors and matrices to helpers. It throws OperationException
 * when no branch fits.
 */
package com.jalsanix.math.calc;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueOperations;
import com.jalsanix.vmachine.element.types.ValueComplex;
import com.jalsanix.vmachine.element.types.ValueMatrix;
import com.jalsanix.vmachine.element.types.ValueVector;
import com.jalsanix.vmachine.errors.OperationException;

public class CalcAddition {
	
	
	public static Value eval(ValueOperations a1, ValueOperations a2){
		
		if(a1.isDouble() && a2.isDouble()) {
			return new Value(a1.getDouble() + a2.getDouble());
		} else if(a1.isComplex() && a2.isComplex()) {
			return  new Value(ValueComplex.getValue(a1.getComplex().getReal() + a2.getComplex().getReal(), a1.getComplex().getImaginer() + a2.getComplex().getImaginer()));
		} else if(a2.isDouble() && a1.isComplex()) {
			return new Value(ValueComplex.getValue(a1.getComplex().getReal() + a2.getDouble(), a1.getComplex().getImaginer()));
		} else if(a1.isDouble() && a2.isComplex()){
			return new Value(ValueComplex.getValue(a1.getDouble() + a2.getComplex().getReal(), a2.getComplex().getImaginer()));
		} else if(a1.isMatrix() && a2.isMatrix()){
			return summMatrixMatrix(a1.getMatrix(),a2.getMatrix());
		} else if(a1.isString() || a2.isString()){
			return new Value(a1.toString()+"_"+a2.toString());
		} else if(a1.equals(0.0) && a2.isMatrix()){
			return new Value(a2.getMatrix());
		} else if(a2.equals(0.0) && a1.isMatrix()){
			return new Value(a1.getMatrix());
		} else if(a1.isVector() && a2.isVector()){
			return new Value(summVectorVector(a1.getVector(),a2.getVector()));
		}
        throw new OperationException(R.string.FUNC_ADD,R.string.UNDEFINED);
	}
	/**
	 * Sizes must match and components are added pairwise, e.g. (1,2)+(3,4) gives (4,6); neither
	 * input is changed.
	 */
	public static ValueVector summVectorVector( ValueVector vector1, ValueVector vector2) {
		if(vector1.size() != vector2.size()) {
			throw new OperationException(R.string.FUNC_ADD, R.string.ARG_VECTOR_SIZE_MUST_BE_EQUAL);
		}
		ValueVector result = new ValueVector(vector1.size());
		for (int i = 0; i < vector1.size(); i++) {
			result.add(vector1.get(i) + vector2.get(i));
		}
		return result;
	}
	/**
	 * Dimensions must match exactly. Each cell is summed through Value.add rather than plain
	 * double addition, so cells follow the same value arithmetic as eval.
	 */
	public static Value summMatrixMatrix(ValueMatrix m1, ValueMatrix m2) {
        if(m1.getRow()!= m2.getRow() || m1.getColumn()!= m2.getColumn()) throw new OperationException(R.string.FUNC_ADD, R.string.ARG_MATRIXS_SIZE_MUST_BE_EQUAL);
        Value result =new Value();
        ValueMatrix matrix = new ValueMatrix();
        result.value = matrix;
        for (int i=0; i< m1.getRow(); i++){
            for(int j=0; j< m1.getColumn(); j++){
                matrix.setValue(i,j,m1.getValue(i,j).add(m2.getValue(i,j)));
            }
        }
        return result;
    }

}
