/*
 * Builds a left-sided limit. It sets the inherited leftRight field to "-" and appends "LEFT" to
 * the limit code built by LimitOperation.
 */
package com.jalsanix.view.draw.operations;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.constants.MathCharacters;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.errors.OperationException;

public class LimitLeftOperation extends LimitOperation {

    public LimitLeftOperation() {
        leftRight = "-";
    }

    @Override
    public Object getASMCode(ElementFunction e, Object additional) {
        Arguments ar = e.getArgs();
        // A limit point in argument 1 that getInfinity recognises is rejected with UNDEFINED
        // before any code is built.
        if (MathCharacters.getInfinity(ar.getArg(1).getValue()) != null) {
            throw new OperationException("left limit", R.string.UNDEFINED);
        }
        return super.getASMCode(e, additional) + "LEFT";

    }
}
