/*
 * Product over a range that keeps the parent's layout and drawing with a capital pi label.
 * Argument 3 becomes the body of a procedure whose parameter is argument 1. Arguments 0 and 2,
 * with infinity tokens substituted, are pushed before the procedure reference and PROD.
 */
package com.jalsanix.view.draw.operations;

import com.jalsanix.constants.MathCharacters;
import com.jalsanix.view.draw.elements.Arguments;
import com.jalsanix.view.draw.elements.ElementFunction;
import com.jalsanix.vmachine.asm.builder.ASMStringBuilder;

public class ProdOperation extends SumOperation {

    public ProdOperation() {
        text="\u03a0";
    }

    @Override
    public Object getASMCode(ElementFunction function, Object data) {
        String leftsum, rightsum, atom;
        Arguments a=function.getArgs();
        leftsum=MathCharacters.getInfinity(a.getArg(0).getValue());
        leftsum=leftsum==null?a.getArg(0).asmCodeForEval:leftsum;
        rightsum=MathCharacters.getInfinity(a.getArg(2).getValue());
        rightsum=rightsum==null?a.getArg(2).asmCodeForEval:rightsum;
        atom=getVar();
        ASMStringBuilder sb=new ASMStringBuilder();
        sb.PROC(atom, a.getArg(1).asmCodeForEval)
                .VAL(a.getArg(3).asmCodeForEval).RETURN().PROCEND()
                .VAL(leftsum).VAL(rightsum).FUNC(atom+" 1").PROD();
        return sb.toString();
    }
}
