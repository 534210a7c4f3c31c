package com.jalsanix.math.calc;

import com.jalsanix.vmachine.element.holders.Value;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class CalcGCD {

    public static Value eval(ArrayList<Value> args) {
        Double gcd = args.get(0).getDouble();
        for(int i = 1; i < args.size(); i++){
            gcd = eval(gcd, args.get(i).getDouble());
        }
        return new Value(gcd);
    }

	
	/**
	 * Euclid's algorithm on doubles, where remainders at or below 1e-5 in magnitude count as zero,
	 * and signs are dropped as it recurses. For example, eval(1.5, 0.5) gives 0.5.
	 */
	public static Double eval(Double a, Double b){
	    if(Math.abs(b)>1e-5){
            return eval(Math.abs(b), Math.abs(a%b));
        } else {
	        // round away floating-point noise left by the remainder steps
	        Double result = new BigDecimal(a).setScale(5, RoundingMode.HALF_UP).doubleValue();
	        // The rounded value is kept only when it moved by less than 1e-6.
	        return (Math.abs(result-a)<1e-6)? result:a;
        }
	}

	public static Double eval(Double[] nums) {
	    Double gcd = nums[0];
	    for(int i = 1; i < nums.length; i++){
            gcd = eval(gcd,nums[i]);
        }
        return gcd;
    }
}
