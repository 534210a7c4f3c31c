/*
 * Evaluates LCM and GCD over a bracketed list whose items may be positive reals or matrices of
 * them. Items are popped down to the begin marker, checked and collected, then handed to CalcLCM
 * or CalcGCD, and that result is pushed back.
 */
package com.jalsanix.vmachine.eval;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.Message;
import com.jalsanix.math.calc.CalcGCD;
import com.jalsanix.math.calc.CalcLCM;
import com.jalsanix.vmachine.ArgumentLinkList;
import com.jalsanix.vmachine.StopCheck;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.types.ValueMatrix;
import com.jalsanix.vmachine.errors.OperationException;
import com.jalsanix.vmachine.memory.Memory;

import java.util.ArrayList;

public class EvalLcmGcd extends EvalAbstract {
    private static EvalLcmGcd instance = new EvalLcmGcd() ;
    private EvalLcmGcd(){}

    @Override
    public void eval(ArgumentLinkList argList, ASMCommand command, Memory mem, StopCheck stopCheck) {
        ArrayList<Value> numbers = new ArrayList<>() ;
        // The localized name labels every error raised below; for any other command it stays empty
        // and nothing is pushed at the end.
        String funcName = "" ;
        switch (command) {
            case LCM:
                funcName = Message.LCM.getText() ;
                break;
            case GCD:
                funcName = Message.GCD.getText() ;
                break;
        }

        // Collection runs from the top down, so numbers arrive in reverse argument order; a
        // non-real or non-positive item stops evaluation with ARG_MUST_BE_POSITIVE_REAL.
        while(!argList.getLast().isBegin()) {
            Value val = argList.getLast() ;
            argList.removeLast() ;
            if(val.isMatrix()) {
                fillList(funcName, numbers, val.getMatrix());
            } else {
                if (val.isDouble() && val.getDouble() > 0.) {
                    numbers.add(val);
                } else {
                    throw new OperationException(funcName, R.string.ARG_MUST_BE_POSITIVE_REAL);
                }
            }
        }

        // The loop only ends on a begin marker, so this check always holds here.
        if(argList.getLast().isBegin())
            argList.removeLast() ;

        // An empty group such as LCM() leaves no numbers and fails as UNDEFINED.
        if(numbers.size() < 1)
            throw new OperationException(funcName, R.string.UNDEFINED) ;

        switch (command) {
            case LCM:
                argList.add(CalcLCM.eval(numbers));
                break ;
            case GCD:
                argList.add(CalcGCD.eval(numbers));
                break ;
        }
    }

    /**
     * Walks the matrix row by row with the same positive-real check per cell, failing at the first
     * bad cell.
     */
    private void fillList(String funcName, ArrayList<Value> numbers, ValueMatrix vm) {
        int row = vm.getRow() ;
        int column = vm.getColumn() ;
        for(int i=0 ; i < row ; i++) {
            for (int j=0 ; j < column ; j++) {
                Value val = vm.getValue(i, j);
                if (val.isDouble() && val.getDouble() > 0.) {
                    numbers.add(val);
                    numbers.add(val);
                } else {
                    throw new OperationException(funcName, R.string.ARG_MUST_BE_POSITIVE_REAL);
                }
            }
        }
    }

    public static EvalLcmGcd getInstance(){
        return instance ;
    }
}
