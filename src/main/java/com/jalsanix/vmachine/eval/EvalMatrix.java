/*
 * Builds a matrix from the argument list, used as a stack. It pops a row count, then a column
 * count, then fills the cells row by row from the top of the list. It pushes one value that wraps
 * the matrix.
 */
package com.jalsanix.vmachine.eval;

import com.jalsanix.vmachine.ArgumentLinkList;
import com.jalsanix.vmachine.StopCheck;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.types.ValueMatrix;
import com.jalsanix.vmachine.memory.Memory;

public class EvalMatrix extends EvalAbstract {

  @Override
  public void eval(ArgumentLinkList argumentLinkList, ASMCommand command,
      Memory memory, StopCheck stopCheck) {
    int row = argumentLinkList.getLast().getInteger();
    argumentLinkList.removeLast();
    int column = argumentLinkList.getLast().getInteger();
    argumentLinkList.removeLast();
    ValueMatrix matrix = new ValueMatrix();
    // The first value popped after the two counts goes to cell (0,0), so cells come out in reverse
    // push order. A count of 0 or less sets no cells at all.
    for (int r = 0; r < row; r++) {
      for (int c = 0; c < column; c++) {
        matrix.setValue(r, c, argumentLinkList.getLast());
        argumentLinkList.removeLast();
      }
    }
    argumentLinkList.add(new Value(matrix));
  }

}
