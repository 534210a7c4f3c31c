/*
 * Evaluates unary operators. It pops one value and pushes the result chosen by the command: the
 * factorials are computed by SpecialMath, PSTV gives the value back unchanged, and NGTV gives a
 * negated clone.
 */
package com.jalsanix.vmachine.eval;

import com.jalsanix.math.calc.SpecialMath;
import com.jalsanix.vmachine.ArgumentLinkList;
import com.jalsanix.vmachine.StopCheck;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.memory.Memory;

public class EvalOperationSingleArgumentWithoutEndArg extends EvalAbstract {

  private static EvalOperationSingleArgumentWithoutEndArg instance = new EvalOperationSingleArgumentWithoutEndArg();

  public static EvalOperationSingleArgumentWithoutEndArg getInstance() {
    return instance;
  }

  private EvalOperationSingleArgumentWithoutEndArg() {
    super();
  }

  @Override
  public void eval(ArgumentLinkList argumentLinkList, ASMCommand command,
      Memory memory, StopCheck stopCheck) {
    Value a1 = argumentLinkList.getLast();
    argumentLinkList.removeLast();
    switch (command) {
      case FACT:
        argumentLinkList.add(SpecialMath.factorial(a1));
        break;
      case FACT2:
        argumentLinkList.add(SpecialMath.factorial2(a1));
        break;
      case PSTV:
        // The popped object itself is pushed back, so it stays the same instance and any holder of
        // it sees in-place changes.
        argumentLinkList.add(a1);
        break;
      case NGTV:
        argumentLinkList.add(a1.ngtvClone());
        break;
      // Any other command drops the operand and pushes nothing.
      default:
        break;
    }
  }

}
