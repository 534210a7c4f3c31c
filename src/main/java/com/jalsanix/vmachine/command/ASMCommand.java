/*
 * Lists the VM's command words and, for the computing ones, the evaluator object that executes
 * each. Constants declared with an argument keep it in the public command field, and the rest
 * (VAL, IF, GOTO, PROC and others) leave it null. Text form and parsing mirror each other:
 * toString prefixes a colon to the constant name and getCommand strips it again, so
 * getCommand(X.toString()) returns X for any constant X.
 */
package com.jalsanix.vmachine.command;

import com.jalsanix.vmachine.eval.EvalAbstract;
import com.jalsanix.vmachine.eval.EvalBracket;
import com.jalsanix.vmachine.eval.EvalFunctionDoubleArgument;
import com.jalsanix.vmachine.eval.EvalFunctionPower;
import com.jalsanix.vmachine.eval.EvalFunctionSingleArgument;
import com.jalsanix.vmachine.eval.EvalIndex;
import com.jalsanix.vmachine.eval.EvalIntegral;
import com.jalsanix.vmachine.eval.EvalLcmGcd;
import com.jalsanix.vmachine.eval.EvalLimit;
import com.jalsanix.vmachine.eval.EvalMatrix;
import com.jalsanix.vmachine.eval.EvalOperationDoubleArgumentWithoutEndArg;
import com.jalsanix.vmachine.eval.EvalOperationSingleArgumentWithoutEndArg;
import com.jalsanix.vmachine.eval.EvalProd;
import com.jalsanix.vmachine.eval.EvalStore;
import com.jalsanix.vmachine.eval.EvalSum;

/**
 * Constants built from the same getInstance() call, such as ADD and SUB or SIN and COS, receive
 * whatever object that call returns. STORE, INDEX, INTEG, GRAPH, LIMIT, LIMITLEFT, LIMITRIGHT and
 * MATRIX each get a separately constructed evaluator.
 */
public enum ASMCommand {
    STORE(new EvalStore()),
    VAL,
    PRINT,
    PRINTLN,
    READ,
    READLN,
    ARGBEGIN,
    BRACKET(EvalBracket.getInstance()),
    VARDEF,
    ADD(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    SUB(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    MUL(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    DIV(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    MOD(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    INDEX(new EvalIndex()),
    NBASE(EvalFunctionPower.getInstance()),
    EQUAL(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    LEQUAL(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    GREAT(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    LESS(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    GREATEQ(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    LESSEQ(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    UNEQUAL(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    OR(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    AND(EvalOperationDoubleArgumentWithoutEndArg.getInstance()),
    IF,
    GOTO,
    LAB,
    SLEEP(EvalFunctionSingleArgument.getInstance()),
    NOT(EvalFunctionSingleArgument.getInstance()),
    ROWS(EvalFunctionSingleArgument.getInstance()),
    COLS(EvalFunctionSingleArgument.getInstance()),
    SIN(EvalFunctionSingleArgument.getInstance()),
    COS(EvalFunctionSingleArgument.getInstance()),
    TAN(EvalFunctionSingleArgument.getInstance()),
    CTAN(EvalFunctionSingleArgument.getInstance()),
    ASIN(EvalFunctionSingleArgument.getInstance()),
    ACOS(EvalFunctionSingleArgument.getInstance()),
    ATAN(EvalFunctionSingleArgument.getInstance()),
    ACTAN(EvalFunctionSingleArgument.getInstance()),
    RE(EvalFunctionSingleArgument.getInstance()),
    IM(EvalFunctionSingleArgument.getInstance()),
    LCM(EvalLcmGcd.getInstance()),
    GCD(EvalLcmGcd.getInstance()),
    LN(EvalFunctionSingleArgument.getInstance()),
    LG(EvalFunctionSingleArgument.getInstance()),
    SIGN(EvalFunctionSingleArgument.getInstance()),
    SH(EvalFunctionSingleArgument.getInstance()),
    CH(EvalFunctionSingleArgument.getInstance()),
    TH(EvalFunctionSingleArgument.getInstance()),
    CTH(EvalFunctionSingleArgument.getInstance()),
    SEC(EvalFunctionSingleArgument.getInstance()),
    CSC(EvalFunctionSingleArgument.getInstance()),
    ABS(EvalFunctionSingleArgument.getInstance()),
    SQRT(EvalFunctionSingleArgument.getInstance()),
    ARG(EvalFunctionSingleArgument.getInstance()),
    POW(EvalFunctionPower.getInstance()),
    NSQRT(EvalFunctionDoubleArgument.getInstance()),
    LOG(EvalFunctionDoubleArgument.getInstance()),
    NGTV(EvalOperationSingleArgumentWithoutEndArg.getInstance()),
    PSTV(EvalOperationSingleArgumentWithoutEndArg.getInstance()),
    INTEG(new EvalIntegral()),
    GRAPH(new EvalIntegral()),
    SUM(EvalSum.getInstance()),
    PROD(EvalProd.getInstance()),
    RETURN,
    PROC,
    FUNC,
    VARP,
    CALL,
    PROCEND,
    VAR,
    LIMIT(new EvalLimit()),
    LIMITLEFT(new EvalLimit()),
    LIMITRIGHT(new EvalLimit()),
    FACT(EvalOperationSingleArgumentWithoutEndArg.getInstance()),
    FACT2(EvalOperationSingleArgumentWithoutEndArg.getInstance()),
    COMBI(EvalFunctionDoubleArgument.getInstance()),
    ARRANG(EvalFunctionDoubleArgument.getInstance()),
    RAND(EvalFunctionSingleArgument.getInstance()),
    DET(EvalFunctionSingleArgument.getInstance()),
    RANG(EvalFunctionSingleArgument.getInstance()),
    TRANSP(EvalFunctionSingleArgument.getInstance()),
    MATRIX(new EvalMatrix()),
    CLEAR;

    /**
     * Evaluator for this command, or null for the constants declared without one.
     */
    public EvalAbstract command;


    ASMCommand() {
    }

    ASMCommand(EvalAbstract command)
    {
        this.command = command;
    }

    /**
     * Parses a colon-prefixed token such as ":SIN" into its constant. It returns null in three
     * cases: a token without the leading colon; a name that matches no constant, since valueOf is
     * case-sensitive and ":sin" fails; and null input, because the NullPointerException from
     * startsWith is caught as well.
     */
    public static ASMCommand getCommand(String command)
    {
        try {
            if (command.startsWith(":")) {
                return ASMCommand.valueOf(command.substring(1).replace("i".toUpperCase(), "I"));
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Adds the colon that marks command words in program text; ASMStringBuilder gets this form
     * whenever it appends a constant.
     */
    @Override
    public String toString() {
        return ":" + super.toString();
    }
}
