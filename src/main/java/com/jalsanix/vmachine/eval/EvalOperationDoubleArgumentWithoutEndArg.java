/*
 * Evaluates binary operators. It pops the right operand, then the left, and pushes one result
 * chosen by the command. Arithmetic is left to Value's own methods. Comparisons and logical
 * operators work on double views and push 1 or 0 as doubles. One shared instance is reached
 * through getInstance, and commands outside the switch use up both operands and push nothing.
 */
package com.jalsanix.vmachine.eval;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.ArgumentLinkList;
import com.jalsanix.vmachine.StopCheck;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.errors.OperationException;
import com.jalsanix.vmachine.memory.Memory;

public class EvalOperationDoubleArgumentWithoutEndArg extends EvalAbstract {

  private static EvalOperationDoubleArgumentWithoutEndArg instance = new EvalOperationDoubleArgumentWithoutEndArg();

  public static EvalOperationDoubleArgumentWithoutEndArg getInstance() {
    return instance;
  }

  private EvalOperationDoubleArgumentWithoutEndArg() {
    super();
  }

  @Override
  public void eval(ArgumentLinkList argumentLinkList, ASMCommand command,
      Memory memory, StopCheck stopCheck) {

    // The top of the list is the right operand, so SUB with 7 pushed and then 3 pushes 7 - 3 = 4.
    Value a2 = argumentLinkList.getLast();
    argumentLinkList.removeLast();
    Value a1 = argumentLinkList.getLast();
    argumentLinkList.removeLast();
    switch (command) {
      case ADD:
        argumentLinkList.add(a1.add(a2));
        break;
      case SUB:
        argumentLinkList.add(a1.sub(a2));
        break;
      case MUL:
        argumentLinkList.add(a1.multiple(a2));
        break;
      case DIV:
        argumentLinkList.add(a1.division(a2));
        break;
      case MOD:
        // Only the integer parts are used, and the remainder is pushed back as a double. A right
        // operand whose integer part is 0 is a division by zero.
        if (a2.getInteger() == 0) throw new OperationException(R.string.FUNC_DIV, R.string.DIVISION_TO_ZERO);
        argumentLinkList.add(new Value((double) (a1.getInteger() % a2.getInteger())));
        break;
      case LEQUAL:
        // Equality uses Value.equals rather than a numeric compare, so it depends on how Value
        // defines equality.
        argumentLinkList.add(new Value(a1.equals(a2) ? 1d : 0d));
        break;
      case UNEQUAL:
        argumentLinkList.add(new Value(a1.equals(a2) ? 0d : 1d));
        break;
      case AND:
        // Any nonzero double counts as true, and both operands must be nonzero to give 1.
        argumentLinkList.add(new Value((a1.getDouble() != 0d && a2
            .getDouble() != 0d) ? 1d : 0d));
        break;
      case OR:
        // The result is 0 only when both operands are exactly zero; for example, 0 OR -2 gives 1.
        argumentLinkList.add(new Value((a1.getDouble() == 0d && a2.getDouble() == 0d) ? 0d : 1d));
        break;
      case GREAT:
        argumentLinkList.add(new Value(a1.getDouble() > a2.getDouble() ? 1d : 0d));
        break;
      case LESS:
        argumentLinkList.add(new Value(a1.getDouble() < a2.getDouble() ? 1d : 0d));
        break;
      case GREATEQ:
        argumentLinkList.add(new Value(a1.getDouble() >= a2.getDouble() ? 1d : 0d));
        break;
      case LESSEQ:
        argumentLinkList.add(new Value(a1.getDouble() <= a2.getDouble() ? 1d : 0d));
        break;
      default:
        break;
    }
  }
}
