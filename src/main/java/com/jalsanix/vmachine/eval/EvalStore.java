/*
 * Copies the payload of the value below the top into the top value, popping only the top. The
 * source stays on the list.
 */
package com.jalsanix.vmachine.eval;

import com.jalsanix.vmachine.ArgumentLinkList;
import com.jalsanix.vmachine.StopCheck;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.memory.Memory;

public class EvalStore extends EvalAbstract {

  @Override
  public void eval(ArgumentLinkList argumentLinkList, ASMCommand command,
      Memory memory, StopCheck stopCheck) {
    Value last = argumentLinkList.getLast();
    argumentLinkList.removeLast();
    Value source = argumentLinkList.getLast();
    // The field is assigned in place, so every other holder of the target object sees the new
    // payload.
    last.value = source.value;
  }

}
