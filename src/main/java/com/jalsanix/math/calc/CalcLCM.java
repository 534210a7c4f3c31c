/*
 * Least common multiple of reals, folded pairwise over a list or array through CalcGCD. A result
 * is rounded to five decimals when rounding moves it by less than 1e-6.
 */
package com.jalsanix.math.calc;

import com.jalsanix.vmachine.element.holders.Value;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class CalcLCM {

    public static Value eval(ArrayList<Value> nums) {
        Double lcm = nums.get(0).getDouble();
        for(int i = 1; i < nums.size(); i++){
            lcm = eval(lcm, nums.get(i).getDouble());
        }
        return new Value(lcm);
    }
	
	public static Double eval(Double a, Double b){
	    Double gcd = CalcGCD.eval(a,b);
		// Dividing before multiplying keeps the intermediate small: for 4 and 6 the gcd is 2, and
		// 4*(6/2) gives 12.
		Double lcm = a * (b / gcd);
		Double result = new BigDecimal(lcm).setScale(5, RoundingMode.HALF_UP).doubleValue();
        return (Math.abs(result-lcm)<1e-6)? result:lcm;
	}

    public static Double eval(Double[] nums) {
        Double lcm = nums[0];
        for(int i = 1; i < nums.length; i++){
            lcm = eval(lcm,nums[i]);
        }
        return lcm;
    }
}
