package com.jalsanix.view.draw;

import com.jalsanix.vmachine.command.ASMCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * The operators that OperationSorter orders. Each has its keys (the text typed in a formula), an
 * order (higher binds tighter), an Associativity kind and the ASMCommand that the VM runs for it.
 * RIGHT_SINGLE marks a postfix operator such as "!", after which "-" and "+" stay binary.
 */
public enum Operations {
    VALUE(ASMCommand.VAL, 0, Associativity.LEFT_DOUBLE),
    EQUAL(ASMCommand.EQUAL, 1, Associativity.RIGHT_DOUBLE, "="),
    // The "=" of a typed definition "f(x)=…": the procedure's body comes before it, so it returns
    // the body's value and closes the procedure, as every other PROC template does.
    ASSIGN(ASMCommand.RETURN, 1, Associativity.RIGHT_DOUBLE),
    OR(ASMCommand.OR, 2, Associativity.LEFT_DOUBLE, "or"),
    AND(ASMCommand.AND, 3, Associativity.LEFT_DOUBLE, "and"),
    LEQUAL(ASMCommand.LEQUAL, 4, Associativity.LEFT_DOUBLE, "=="),
    UNEQUAL(ASMCommand.UNEQUAL, 4, Associativity.LEFT_DOUBLE, "≠"),
    GREAT(ASMCommand.GREAT, 4, Associativity.LEFT_DOUBLE, ">"),
    LESS(ASMCommand.LESS, 4, Associativity.LEFT_DOUBLE, "<"),
    GREATEQ(ASMCommand.GREATEQ, 4, Associativity.LEFT_DOUBLE, "≥"),
    LESSEQ(ASMCommand.LESSEQ, 4, Associativity.LEFT_DOUBLE, "≤"),
    ADD(ASMCommand.ADD, 5, Associativity.LEFT_DOUBLE, "+"),
    SUB(ASMCommand.SUB, 5, Associativity.LEFT_DOUBLE, "-"),
    MUL(ASMCommand.MUL, 6, Associativity.LEFT_DOUBLE, "•", "*", "×"),
    DIV(ASMCommand.DIV, 6, Associativity.LEFT_DOUBLE, ":", "÷"),
    MOD(ASMCommand.MOD, 6, Associativity.LEFT_DOUBLE, "mod"),
    NGTV(ASMCommand.NGTV, 7, Associativity.LEFT_SINGLE),
    PSTV(ASMCommand.PSTV, 7, Associativity.LEFT_SINGLE),
    POW(ASMCommand.POW, 8, Associativity.RIGHT_DOUBLE, "^"),
    FACT(ASMCommand.FACT, 9, Associativity.RIGHT_SINGLE, "!"),
    FACT2(ASMCommand.FACT2, 9, Associativity.RIGHT_SINGLE, "!!");

    private static final Map<String, Operations> byKey = new HashMap<>();

    static {
        for (Operations operation : values()) {
            for (String key : operation.keys) {
                byKey.put(key, operation);
            }
        }
    }

    private final ASMCommand command;
    private final int order;
    private final int associativity;
    private final String[] keys;

    Operations(ASMCommand command, int order, int associativity, String... keys) {
        this.command = command;
        this.order = order;
        this.associativity = associativity;
        this.keys = keys;
    }

    /**
     * null for text that is no operator.
     */
    public static Operations getOperationByKey(String key) {
        return byKey.get(key);
    }

    public int order() {
        return order;
    }

    public int associativity() {
        return associativity;
    }

    @Override
    public String toString() {
        if (this == ASSIGN) {
            return command + "\n" + ASMCommand.PROCEND;
        }
        return command.toString();
    }
}
