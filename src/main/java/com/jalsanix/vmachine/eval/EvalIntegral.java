package com.jalsanix.vmachine.eval;

import com.jalsanix.vmachine.ASM;
import com.jalsanix.vmachine.ArgumentLinkList;
import com.jalsanix.vmachine.StopCheck;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.memory.Memory;

/**
 * Definite integral of a function over [a1, a2] by adaptive Newton-Cotes.
 */
public class EvalIntegral extends EvalAbstract {
    private double koof;
    private double polinom[];

    public EvalIntegral() {
        koof = 0.017361111111111112;
        polinom = new double[]{19, 75, 50, 50, 75, 19};
    }

    @Override
    public void eval(ArgumentLinkList argList, ASMCommand command, Memory mem, StopCheck stopCheck) {

        // Stack order, top first: function, upper bound, lower bound.
        ASM.Function func = argList.getLast().getFunction();
        argList.removeLast();
        Value a2V = argList.getLast();
        argList.removeLast();
        Value a1V = argList.getLast();
        argList.removeLast();

        double a1 = a1V.getDouble();
        double a2 = a2V.getDouble();

        double resv = calcIntegral(func, a1, a2);
        // The whole-interval estimate seeds refinement, which compares it with the sum of its
        // halves.
        double inval = calcIntegral(func, resv, a1, a2);
        Value res = new Value(inval);
        argList.add(res);
    }

    // adaptive refinement: halves the interval until both halves agree with the whole
    private double calcIntegral(ASM.Function f, final double F, double a1, double a2) {
        double middle = (a1 + a2) / 2.;

        double resv1 = calcIntegral(f, a1, middle);
        double resv2 = calcIntegral(f, middle, a2);
        double delta = Math.abs(F - resv1 - resv2);
        // Halves are accepted once they agree with the parent to 1e-14, relative to the parent
        // once it exceeds 1, so rounding error in large values cannot keep the halving going.
        if (delta < 1e-14 * Math.max(1., Math.abs(F)))
            return resv1 + resv2;
        else {
            return calcIntegral(f, resv1, a1, middle) + calcIntegral(f, resv2, middle, a2);
        }
    }

    // six-node Newton-Cotes rule on [a1, a2]
    private double calcIntegral(ASM.Function f, double a1, double a2) {
        double summa = 0.;
        // Five equal steps over six nodes; on [0, 1] dx is 0.2 and the nodes are 0, 0.2, ..., 1.
        double dx = (a2 - a1) / ((double) polinom.length - 1);
        // Each node's weight is its polinom entry scaled by koof times dx.
        double h = koof * dx;
        for (int i = 0; i < polinom.length; i++) {
            summa += polinom[i] * f.call(a1).getDouble();
            // a1 is a local copy, so advancing it does not affect the caller.
            a1 += dx;
        }
        return (summa * h);
    }
}
