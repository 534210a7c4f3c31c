/*
 * Evaluates a summation: eval pops a function, an end bound and a start bound, picks a range
 * strategy, and pushes one result. EvalProd overrides calc, both infinity methods and operation to
 * turn sums into products, so both share this dispatch. Finite ranges step by 1. Infinite ranges
 * add terms in pairs until a term drops below EPS or three seconds pass.
 */
package com.jalsanix.vmachine.eval;

import com.jalsanix.vmachine.ASM;
import com.jalsanix.vmachine.ArgumentLinkList;
import com.jalsanix.vmachine.StopCheck;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.memory.Memory;

public class EvalSum extends EvalAbstract {

  /**
   * This is the convergence threshold on a term's magnitude. It is static and not final, and
   * EvalProd shares it.
   */
  protected static double EPS = 1E-8;

  private static EvalSum instance = new EvalSum();

  public static EvalSum getInstance() {
    return instance;
  }

  protected EvalSum() {
    super();
  }

  @Override
  public void eval(ArgumentLinkList argumentLinkList, ASMCommand command,
      Memory memory, StopCheck stopCheck) {
    Value functionValue = argumentLinkList.getLast();
    argumentLinkList.removeLast();
    Value end = argumentLinkList.getLast();
    argumentLinkList.removeLast();
    Value start = argumentLinkList.getLast();
    argumentLinkList.removeLast();
    ASM.Function function = null;
    if (functionValue.isFunction()) {
      function = functionValue.getFunction();
    }
    Value rtn;
    // With both bounds infinite, in either order, the line is split into the part from -1
    // downward, the term at 0, and the part from 1 upward. operation joins the three, so EvalProd
    // multiplies them instead of adding.
    if (end.isPositiveInfinity() && start.isNegativeInfinity()) {
      rtn = calcNegativeInfinity(function, -1d);
      rtn = operation(rtn, function.call(0d));
      rtn = operation(rtn, calcPositiveInfinity(function, 1d));
    } else if (end.isNegativeInfinity() && start.isPositiveInfinity()) {
      rtn = calcNegativeInfinity(function, -1d);
      rtn = operation(rtn, function.call(0d));
      rtn = operation(rtn, calcPositiveInfinity(function, 1d));
    } else if (end.isPositiveInfinity()) {
      rtn = calcPositiveInfinity(function, start.getDouble());
    } else if (end.isNegativeInfinity()) {
      rtn = calcNegativeInfinity(function, start.getDouble());
    } else if (start.isPositiveInfinity()) {
      rtn = calcPositiveInfinity(function, end.getDouble());
    } else if (start.isNegativeInfinity()) {
      rtn = calcNegativeInfinity(function, end.getDouble());
    } else if (end.getDouble() < start.getDouble()) {
      rtn = calc(function, end.getDouble(), start.getDouble());
    } else {
      rtn = calc(function, start.getDouble(), end.getDouble());
    }
    argumentLinkList.add(rtn);
  }

  /**
   * Adds f(start), f(start + 1), and so on while n <= end. For start 1.5 and end 3 it adds f(1.5)
   * and f(2.5).
   */
  protected Value calc(ASM.Function function, Double start, Double end) {
    // The sum starts at 0, which is the result when start > end.
    Value value = new Value(0d);
    double n = start;
    while (n <= end) {
      value = value.add(function.call(n));
      n++;
    }
    return value;
  }

  protected Value calcPositiveInfinity(ASM.Function function, Double start) {
    long now = System.currentTimeMillis();
    Value value = new Value(0d);
    double abs1 = 0d;
    double abs2 = 0d;
    double n = start;
    while (true) {
      Value term1 = function.call(n);
      abs1 = Math.abs(term1.getDouble());
      Value v = value.add(term1);
      Value term2 = function.call(n + 1);
      abs2 = Math.abs(term2.getDouble());
      value = v.add(term2);
      n += 2;
      // Only the second term of each pair is tested, so stopping depends on f(n + 1) alone.
      if (abs2 < EPS) {
        break;
      } else if (System.currentTimeMillis() - now > 3000) {// 3s limit
        break;
      }
    }
    // The sum is kept only if the last term is smaller than the one before or exactly zero. A kept
    // sum under 1E-3 in magnitude becomes 0, and one whose last term is below 1E-5 is returned.
    // Anything else becomes an infinity signed by the partial sum.
    if (abs2 < abs1 || abs2 == 0d) {
      if (Math.abs(value.getDouble()) < 1E-3) {
        return new Value(0d);
      }
      if (abs2 < 1E-5) {
        return value;
      }
    }
    if (value.getDouble() > 0) {
      return new Value(Double.POSITIVE_INFINITY);
    } else {
      return new Value(Double.NEGATIVE_INFINITY);
    }
  }

  protected Value calcNegativeInfinity(ASM.Function function, Double start) {
    long now = System.currentTimeMillis();
    Value value = new Value(0d);
    double abs1 = 0d;
    double abs2 = 0d;
    double n = start;
    while (true) {
      Value term1 = function.call(n);
      abs1 = Math.abs(term1.getDouble());
      Value v = value.add(term1);
      // This walks downward through n and n - 1, mirroring calcPositiveInfinity.
      Value term2 = function.call(n - 1);
      abs2 = Math.abs(term2.getDouble());
      value = v.add(term2);
      n -= 2;
      if (abs2 < EPS) {
        break;
      } else if (System.currentTimeMillis() - now > 3000) {// 3s limit
        break;
      }
    }
    if (abs2 < abs1 || abs2 == 0d) {
      if (Math.abs(value.getDouble()) < 1E-3) {
        return new Value(0d);
      }
      if (abs2 < 1E-5) {
        return value;
      }
    }
    if (value.getDouble() > 0) {
      return new Value(Double.POSITIVE_INFINITY);
    } else {
      return new Value(Double.NEGATIVE_INFINITY);
    }
  }

  /**
   * Joins the three parts of a doubly infinite range; EvalProd overrides it to multiply.
   */
  protected Value operation(Value a1, Value a2) {
    return a1.add(a2);
  }

}
