/*
 * Converts a stream of infix tokens into postfix order using an operator stack, in the manner of
 * the shunting-yard algorithm. Callers feed operands to addValue and operators to addOperation.
 * Operands and popped operators collect in values, while pending operators wait in operations,
 * whose last element is the top of the stack. getValueAndClear joins the output and then the
 * remaining stack, top first, into one newline-separated string and empties both lists.
 * lastOperation records the previous token so that unary signs and breaks between expressions can
 * be detected.
 */
package com.jalsanix.view.draw;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Sorts operation for creating opeation order in string.
 */
public class OperationSorter {

    private LinkedList<Operations> operations = new LinkedList<>();
    private ArrayList<String> values = new ArrayList<>();

    /**
     * Set by addProcedure and consumed by the next "=" operator, which then becomes ASSIGN instead
     * of EQUAL.
     */
    private boolean procedureAdded = false;

    /**
     * Kind of the last token added; it is null at the start and after every getValue, which makes
     * a following "-" or "+" unary.
     */
    private Operations lastOperation = null;

    public OperationSorter() {

    }

    public String getValueAndClear() {
        String answer = getValue();
        values.clear();
        operations.clear();
        return answer;
    }


    private String getValue() {
        String res;
        if (values.size() > 0) {
            res = values.get(0);
        } else {
            res = "";
        }

        for (int i = 1; i < values.size(); i++) {
            res += "\n" + values.get(i);
        }

        // Remaining operators are appended from the top of the stack down, and the first newline
        // is skipped only when no values came before them. Example: values [2, 3] with stack [ADD]
        // give "2", "3" and then ADD's text on three lines.
        int i = operations.size() - 1;
        if (i > -1) {
            res += ((res.equals("")) ? "" : "\n") + operations.get(i).toString();
        }
        for (i = i - 1; i > -1; i--) {
            res += "\n" + operations.get(i).toString();
        }
        lastOperation = null;
        return res;
    }

    /**
     * Returns the run of characters starting at from that fall in one class, digits and '.' versus
     * everything else: in "12ab3", from 0 gives "12", from 2 gives "ab" and from 4 gives "3".
     */
    private String getNext(String value, int from) {
        int typeChar = 0;
        String res = "";
        for (; from < value.length(); from++) {
            char c = value.charAt(from);
            int tp = 3;
            if (('0' <= c && c <= '9') || c == '.') {
                tp = 2;
            }
            if (typeChar != 0) {
                if (tp != typeChar) {
                    break;
                }
            }
            typeChar = tp;

            res += c;
        }
        return res;

    }

    /**
     * Adds value and add operation before value if value have some chars and some numbers. Example (1234a => 1234*a).
     * Adds values from value to this till all value finished.
     */
    public void addValue(String value) {
        if (value == null || value.equals("")) {
            return;
        }
        // A mixed run is split and joined with implicit multiplication, so "2x3" is added as "2",
        // "*", "x", "*", "3". Each piece falls in a single class, so the recursive calls take the
        // else branch.
        if (containsNumAndAlphabet(value)) {
            String tmp = getNext(value, 0);
            addValue(tmp);
            int i = tmp.length();
            for (; i < value.length(); i += tmp.length()) {
                tmp = getNext(value, i);
                addOperation("*");
                addValue(tmp);
            }
        } else {
            // A value that follows another value, or a RIGHT_SINGLE operator, starts a new
            // expression: the current output and stack are first collapsed into one value entry.
            // getValueAndClear runs before add, so that entry lands in the list it has just
            // emptied.
            if (lastOperation != null) {
                switch (lastOperation) {
                    case VALUE:
                        values.add(getValueAndClear());
                        break;

                    default:
                        if (lastOperation.associativity() == Associativity.RIGHT_SINGLE) {
                            values.add(getValueAndClear());
                        }
                        break;
                }

            }
            values.add(value);
            lastOperation = Operations.VALUE;
        }
    }

    private boolean containsNumAndAlphabet(String value) {
        boolean number = false;
        boolean alphabet = false;
        for (int i = 0; i < value.length(); i++) {
            char curr = value.charAt(i);

            if (('0' <= curr && curr <= '9') || curr == '.') {
                number = true;
                continue;
            }
            // Any of these characters keeps the whole value unsplit, even when it mixes digits and
            // letters.
            if (curr == '@'
                    || curr == '{'
                    || curr == ' '
                    || curr == ':'
                    || curr == '\n'
                    || curr == '°'
                    || curr == '\''
                    || curr == '\"') {
                return false;
            }
            alphabet = true;
        }

        return number && alphabet;
    }

    /**
     * Closes the current expression and stores it as a separate value.
     */
    public void makeSpace() {
        // Works the same way as two adjacent values: the expression so far becomes a single value
        // entry and the stack is emptied.
        values.add(getValueAndClear());
    }

    public void addProcedure() {
        procedureAdded = true;
    }

    public void addOperation(String operation) {
        Operations operator = Operations.getOperationByKey(operation);

        // The flag stays set until an "=" arrives, so other operators between addProcedure and
        // that "=" leave it in place.
        if (procedureAdded && operator == Operations.EQUAL) {
            operator = Operations.ASSIGN;
            procedureAdded = false;
        }

        // At the start, or after an operator that is not RIGHT_SINGLE, "-" and "+" are unary.
        // lastOperation is left unchanged, so in "- - 3" both signs become unary. A unary sign pops
        // nothing, so in "2×-3" the MUL stays below it.
        if ((lastOperation == null || lastOperation.associativity() != Associativity.RIGHT_SINGLE) && lastOperation != Operations.VALUE) {
            switch (operator) {
                case SUB:
                    operations.add(Operations.NGTV);
                    return;
                case ADD:
                    operations.add(Operations.PSTV);
                    return;
                default:
                    break;
            }
        }

        int order = operator.associativity();

        switch (order) {
            case Associativity.LEFT_DOUBLE:
            case Associativity.LEFT_SINGLE:
                // For a left-associative operator, a stack top of equal or higher order is popped,
                // so of two equal-order operators the earlier one is emitted first.
                while (!operations.isEmpty() && operator.order() <= operations.getLast().order()) {
                    values.add(operations.getLast().toString());
                    operations.removeLast();
                }
                break;
            case Associativity.RIGHT_DOUBLE:
            case Associativity.RIGHT_SINGLE:
                // For a right-associative operator, only a strictly higher order is popped, so an
                // equal-order operator stays on the stack and the later one is emitted first.
                while (!operations.isEmpty() && operator.order() < operations.getLast().order()) {
                    values.add(operations.getLast().toString());
                    operations.removeLast();
                }
                break;
            // Any other code is pushed without popping anything.
            default:
                break;
        }

        operations.add(operator);
        lastOperation = operator;
    }
}
