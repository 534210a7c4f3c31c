/*
 * Computes products over a range by reusing EvalSum's eval dispatch and overriding its range
 * methods and its combining operation. Finite ranges multiply f(n) for each unit step from start.
 * Infinite ranges multiply two terms per pass until the partial product changes by less than EPS
 * or three seconds pass. The result is then the product, zero, or a signed infinity.
 */
package com.jalsanix.vmachine.eval;

import com.jalsanix.vmachine.ASM;
import com.jalsanix.vmachine.element.holders.Value;

public class EvalProd extends EvalSum {

  private static EvalProd instance = new EvalProd();

  public static EvalProd getInstance() {
    return instance;
  }

  private EvalProd() {
    super();
  }

  @Override
  protected Value calc(ASM.Function function, Double start, Double end) {
    // The product starts at 1, the identity for multiplication, so an empty range (start > end)
    // gives 1.
    Value value = new Value(1d);
    double n = start;
    while (n <= end) {
      value = value.multiple(function.call(n));
      n++;
    }
    return value;
  }

  @Override
  protected Value calcPositiveInfinity(ASM.Function function, Double start) {
    long now = System.currentTimeMillis();
    Value value = new Value(1d);
    double abs1 = 0d;
    double abs2 = 0d;
    double n = start;
    while (true) {
      Value v1 = value.multiple(function.call(n));
      value = v1.multiple(function.call(n + 1));
      n += 2;
      // Convergence is measured on how much the second term of the pair changes the partial
      // product, not on the terms themselves as EvalSum does.
      abs2 = Math.abs(v1.getDouble() - value.getDouble());
      if (abs2 < EPS) {
        break;
      } else if (System.currentTimeMillis() - now > 3000) {// 3s limit
        break;
      }
      // abs1 keeps the previous pass's change, so the test after the loop checks whether the
      // changes were shrinking. If the loop stops on its first pass, abs1 is still 0, and only an
      // exact zero change keeps the product.
      abs1 = abs2;
    }
    // A product smaller than 1E-3 in magnitude becomes 0, and one whose last change is below 1E-5
    // is returned. Anything else becomes an infinity with the product's sign, and a product of
    // exactly 0 reaching that point gives negative infinity.
    if (abs2 < abs1 || Math.abs(abs2) == 0d) {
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

  @Override
  protected Value calcNegativeInfinity(ASM.Function function, Double start) {
    long now = System.currentTimeMillis();
    Value value = new Value(1d);
    double abs1 = 0d;
    double abs2 = 0d;
    double n = start;
    while (true) {
      Value v1 = value.multiple(function.call(n));
      // This walks downward through n and n - 1, mirroring calcPositiveInfinity.
      value = v1.multiple(function.call(n - 1));
      n -= 2;
      abs2 = Math.abs(v1.getDouble() - value.getDouble());
      if (abs2 < EPS) {
        break;
      } else if (System.currentTimeMillis() - now > 3000) {// 3s limit
        break;
      }
      abs1 = abs2;
    }
    if (abs2 < abs1 || Math.abs(abs2) == 0d) {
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

  @Override
  protected Value operation(Value a1, Value a2) {
    return a1.multiple(a2);
  }

}
