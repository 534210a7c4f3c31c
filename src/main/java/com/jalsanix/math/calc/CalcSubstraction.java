/*
 * Subtracts right from left for matching pairs of reals, matrices, complex numbers and vectors,
 * and for mixed complex and real operands. Other pairs, such as a real with a vector, throw. Reals
 * and complex parts are subtracted directly, vectors element by element, and matrices cell by cell
 * through each cell's own sub.
 */
package com.jalsanix.math.calc;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueOperations;
import com.jalsanix.vmachine.element.types.ValueComplex;
import com.jalsanix.vmachine.element.types.ValueMatrix;
import com.jalsanix.vmachine.element.types.ValueVector;
import com.jalsanix.vmachine.errors.OperationException;

public class CalcSubstraction {
    public static Value eval(ValueOperations left, ValueOperations right){
        if(left.isDouble() && right.isDouble())
            return new Value(left.getDouble()-right.getDouble());
        else if(left.isMatrix() && right.isMatrix())
            return subMatrixMatrix(left.getMatrix(),right.getMatrix());
        else if(left.isComplex() && right.isComplex())
            return new Value(ValueComplex.getValue(
                    left.getComplex().getReal()-right.getComplex().getReal(),
                    left.getComplex().getImaginer()-right.getComplex().getImaginer()
            ));
        else if(left.isComplex() && right.isDouble())
            return new Value(ValueComplex.getValue(left.getComplex().getReal()-right.getDouble(),left.getComplex().getImaginer()));
        else if(left.isDouble() && right.isComplex())
            return new Value(ValueComplex.getValue(left.getDouble()-right.getComplex().getReal(),-right.getComplex().getImaginer()));
        else if(left.isVector() && right.isVector())
            return new Value(subVectorVector(left.getVector(),right.getVector()));


        else throw new OperationException(R.string.FUNC_SUB, R.string.UNDEFINED);
    }

    /**
     * Sizes must match, and element i of the new vector is v0[i]-v1[i].
     */
    public static ValueVector subVectorVector(ValueVector v0,ValueVector v1){
        if(v0.size()!=v1.size())
            throw new OperationException(R.string.FUNC_SUB,R.string.ARG_VECTOR_SIZE_MUST_BE_EQUAL);
        ValueVector vec=new ValueVector(v0.size());
        for (int i=0;i<v0.size();i++)
            vec.add(v0.get(i)-v1.get(i));
        return vec;
    }

    /**
     * Both matrices must have the same numbers of rows and columns, and the difference is filled
     * into a fresh matrix via setValue.
     */
    public static Value subMatrixMatrix(ValueMatrix m0, ValueMatrix m1){
        if(m0.getRow()!=m1.getRow() || m0.getColumn()!=m1.getColumn())
            throw new OperationException(R.string.FUNC_SUB,R.string.ARG_MATRIXS_SIZE_MUST_BE_EQUAL);
        ValueMatrix difference = new ValueMatrix();
        for(int i=0;i<m0.getRow();i++){
            for (int j=0;j<m0.getColumn();j++){
                difference.setValue(i,j,m0.getValue(i,j).sub(m1.getValue(i,j)));
            }
        }
        return new Value(difference);
    }
}
