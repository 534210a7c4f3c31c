/*
 * Right-sided limit that reuses the parent's layout and code, draws a '+' after the target and
 * rejects infinite targets.
 */
package com.jalsanix.view.draw.operations;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.constants.MathCharacters;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.errors.OperationException;

public class LimitRightOperation extends LimitOperation {
    public LimitRightOperation(){
        leftRight="+";
    }

    @Override
    public Object getASMCode(ElementFunction function, Object data) {
        //Если предел стремится к бесконечности, то возвращаем ошибку
        String right= MathCharacters.getInfinity(function.getArgs().getArg(1).getValue());
        // Infinite targets raise an UNDEFINED error; otherwise RIGHT is appended to the parent's
        // code.
        if(right!=null){
            throw new OperationException("right limit", R.string.UNDEFINED);
        }
        return super.getASMCode(function, data)+"RIGHT";
    }
}
