/*
 * Multiplication for interpreter values. eval tests the operand kinds in a fixed order and
 * dispatches to scalar, complex, matrix or vector helpers, throwing OperationException for
 * unsupported pairs. Matrix cells are combined with Value.multiple and Value.add rather than raw
 * doubles, so the same type rules apply inside a matrix.
 */
package com.jalsanix.math.calc;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueOperations;
import com.jalsanix.vmachine.element.types.ValueComplex;
import com.jalsanix.vmachine.element.types.ValueMatrix;
import com.jalsanix.vmachine.element.types.ValueVector;
import com.jalsanix.vmachine.errors.OperationException;

public class CalcMultiple {
	
	
	public static Value eval(ValueOperations a, ValueOperations b){
        if(a.isDouble() && b.isDouble()) {
            return new Value(a.getDouble() * b.getDouble());
        }  else if(a.isComplex() && b.isComplex()){
            ValueComplex c1 = a.getComplex();
            ValueComplex c2 = b.getComplex();
            // (a+bi)(c+di) = (ac-bd) + (ad+bc)i; e.g. (1+2i)(3+4i) gives -5+10i.
            return new Value(ValueComplex.getValue(c1.getReal() * c2.getReal() - c1.getImaginer() * c2.getImaginer(), c1.getReal() * c2.getImaginer() + c1.getImaginer() * c2.getReal()));
        } else if(a.isComplex() && b.isDouble()){
            return new Value(mulComplexToDouble(a.getComplex(), b.getDouble()));
        } else if(a.isDouble() && b.isComplex()){
            return new Value(mulComplexToDouble(b.getComplex(), a.getDouble()));
        } else if((a.isDouble() || a.isComplex()) && b.isMatrix()) {
            return new Value(mulMatrixToDouble(b.getMatrix(),a));
        } else if(a.isMatrix() && (b.isDouble() || b.isComplex())){
            return new Value(mulMatrixToDouble(a.getMatrix(),b));
        } else if(a.isMatrix() && b.isMatrix()){
            return new Value(mulMatrixToMatrix(a.getMatrix(),b.getMatrix()));
        } else if(a.isVector() && b.isVector() ){
            // Two vectors give their dot product, a real number, not a vector.
            return new Value(mulVectorToVector(a.getVector(),b.getVector()));
        } else if(a.isDouble() && b.isVector()){
            return new Value(mulVectorToDouble(b.getVector(),a.getDouble()));
        } else if(b.isDouble() && a.isVector()){
            return new Value(mulVectorToDouble(a.getVector(),b.getDouble()));
        }
        throw new OperationException(R.string.FUNC_MUL,R.string.UNDEFINED);
    }
    /**
     * Returns a new vector with each component times the number; the input is left unchanged.
     */
    public static ValueVector mulVectorToDouble(ValueVector vector1, Double number) {
        ValueVector vector = new ValueVector(vector1.size());
        for(int i = 0; i < vector1.size(); i++) {
            vector.add(vector1.get(i) * number);
        }
        return vector;
    }
    /**
     * Dot product of equal-sized vectors, e.g. (1,2)·(3,4) = 1·3 + 2·4 = 11.
     */
    public static Double mulVectorToVector(ValueVector vector1, ValueVector vector2) {
        if(vector1.size() != vector2.size()){
            throw new OperationException(R.string.FUNC_MUL,R.string.ARG_VECTOR_SIZE_MUST_BE_EQUAL);
        }
        Double result = 0d;
        for(int i = 0; i < vector1.size(); i++) {
            result += vector1.get(i) * vector2.get(i);
        }
        return result;
    }
    /**
     * Multiple Complex To Double
     */
    private static Object mulComplexToDouble(ValueComplex complex, Double real) {
        return ValueComplex.getValue(complex.getReal() * real, complex.getImaginer()* real);
    }
    /**
     * Multiple Matrix To Double(Real, Imaginar)
     */
    private static ValueMatrix mulMatrixToDouble(ValueMatrix m1,ValueOperations value) {
        // The scalar is cast to Value so it can be handed to each cell's multiple method.
        Value num = (Value)value;
        ValueMatrix result =new ValueMatrix();
        for (int i=0; i< m1.getRow(); i++){
            for(int j=0; j< m1.getColumn(); j++){
                result.setValue(i,j,m1.getValue(i,j).multiple(num));
            }
        }
        return result;
    }
    /**
     * Multiple Matrix to Matrix
     */
    public static ValueMatrix mulMatrixToMatrix(ValueMatrix m1, ValueMatrix m2) {
        // The inner sizes must agree: an r×n matrix times an n×c matrix gives r×c, e.g. 2×3 times
        // 3×4 gives 2×4.
        if(m1.getColumn() != m2.getRow()) throw new OperationException(R.string.FUNC_MUL,R.string.ARG_MATRIX_MULT_MATRIX);
        ValueMatrix result = new ValueMatrix();
        for (int i=0; i< m1.getRow(); i++){
            for(int j=0; j< m2.getColumn(); j++){
                result.setValue(i,j,mulRowToColumn(i,j,m1,m2));
            }
        }
        return result;
    }
    /**
     * Multiple Row to Column
     */
    private static Value mulRowToColumn(int row, int column, ValueMatrix m1, ValueMatrix m2) {
        // Starts from a Value of 0.0 and adds m1[row][k]·m2[k][column] for each k across m1's
        // columns, so a 1×2 row (1,2) against a column (3,4) gives 11.
        Value value = new Value(0.0);
        for (int j=0;j<m1.getColumn();j++) {
            value = value.add(m1.getValue(row,j).multiple(m2.getValue(j,column)));
        }
        return value;
    }
}
