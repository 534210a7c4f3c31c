package com.jalsanix.vmachine.eval;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.ArgumentLinkList;
import com.jalsanix.vmachine.StopCheck;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.types.ValueMatrix;
import com.jalsanix.vmachine.errors.OperationException;
import com.jalsanix.vmachine.memory.Memory;

/**
 * Indexes a[n] or a[n, m] with 1-based positions.
 */
public class EvalIndex extends EvalAbstract {

	@Override
	public void eval(ArgumentLinkList argList, ASMCommand command, Memory mem, StopCheck stopCheck) {
		int indexM ;
		// Stack top is the last index written.
		int indexN = argList.getLast().getInteger() ;   argList.removeLast();
		if(argList.getLast().isBegin()) {			// single index
			argList.removeLast();
			// -1 flags that only one index was given.
			indexM = -1 ;
		} else {									// two indexes
			indexM = argList.getLast().getInteger();   argList.removeLast();
			// Drops the begin marker that precedes both indices.
			argList.removeLast();
		}
		Value matrL = argList.getLast() ;    argList.removeLast();
		// A non-matrix operand is replaced in place by an empty matrix.
		if(!matrL.isMatrix()) {
			ValueMatrix newMatr = new ValueMatrix() ;
			matrL.value = newMatr ;
		}

		int secondIndex = indexN, firstIndex = 1 ;
		// With one index, a one-row matrix is indexed along its columns and a one-column matrix
		// along its rows; in a matrix with several of both it names no element.
		if(indexM == -1) {
			if (matrL.getMatrix().getRow() == 1) {
				firstIndex = indexN;
				secondIndex = 1;
			} else {
				if (matrL.getMatrix().getColumn() == 1) {
					//column vector
				} else {
					throw new OperationException(R.string.WRON_MATRIX_INDEX);
				}
			}
		} else {
			firstIndex = indexN;
			secondIndex = indexM;
		}

		// Past the current size, null is first written at that position through setValueFromOne
		// before reading.
		if(matrL.getMatrix().getRow() < secondIndex || matrL.getMatrix().getColumn() < firstIndex)
			matrL.getMatrix().setValueFromOne(secondIndex, firstIndex, null) ;

		Value resVal = matrL.getMatrix().getValueFromOne(secondIndex, firstIndex) ;
		argList.add(resVal) ;
	}
}
