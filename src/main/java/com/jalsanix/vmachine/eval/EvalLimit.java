/*
 * Estimates a limit by evaluating a function at points that approach the target and watching how
 * successive results change. eval pops the function and the target, then builds fresh step
 * generators, since each keeps a counter and step size between calls. It runs limitCalculation
 * once for each side needed and merges two-sided results with leftRightCombine.
 */
package com.jalsanix.vmachine.eval;

import com.jalsanix.constants.MathCharacters;
import com.jalsanix.vmachine.ASM;
import com.jalsanix.vmachine.ArgumentLinkList;
import com.jalsanix.vmachine.StopCheck;
import com.jalsanix.vmachine.command.ASMCommand;
import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.errors.OperationException;
import com.jalsanix.vmachine.memory.Memory;

public class EvalLimit extends EvalAbstract {
	@Override
	public void eval(ArgumentLinkList argList, ASMCommand command, Memory mem, StopCheck checker) {
		// The function sits on top of the stack with the target point below it.
		final ASM.Function funcL = argList.getLast().getFunction() ;
		argList.removeLast();
		Value target = argList.getLast();
		argList.removeLast();
		Double x0 = target.getDouble();
		Value result;
		switch(command) {
		case LIMITLEFT:
			result = limitCalculation(funcL, leftLimit(x0)) ;
			argList.add(result);
			break;
		case LIMITRIGHT:
			result = limitCalculation(funcL, rightLimit(x0)) ;
			argList.add(result);
			break;
		default:
			if(x0 == Double.POSITIVE_INFINITY) {
				result = limitCalculation(funcL, positiveInfinityLimit()) ;
				argList.add(result);
			}	else if(x0 == Double.NEGATIVE_INFINITY) {
				result = limitCalculation(funcL, negativeInfinityLimit()) ;
				argList.add(result);
			}	else if(Double.isNaN(x0)) {							// it's ∞ or -∞ or ∞/-∞
				Value resLeft, resRight ;
				resLeft = limitCalculation(funcL, positiveInfinityLimit()) ;
				resRight = limitCalculation(funcL, negativeInfinityLimit()) ;
				result = leftRightCombine(resLeft, resRight) ;
				argList.add(result);
			}	else {
				Value resLeft = limitCalculation(funcL, leftLimit(x0)) ;
				Value resRight = limitCalculation(funcL, rightLimit(x0)) ;
				result = leftRightCombine(resLeft, resRight);
				argList.add(result);
			}
		}
	}
	
	/**
	 * x1 is the point approached and deltaX returns the next offset from it; beginDelta is the
	 * input to the first deltaX call.
	 */
	private abstract class LimitStep {
		private Double x1 = 1. ;
		private Double	beginDelta ;
		public LimitStep(Double x1, Double beginDelta) {
			this.x1 = x1 ;
			this.beginDelta = beginDelta ;
		}
		public abstract Double deltaX(Double Xi, Double delta) ;
	}
	
	/**
	 * Two finite results within 1e-5 give the left one, and infinities of equal sign give that
	 * infinity. Infinities of opposite sign give the unsigned INFINITY string: for 1/x at 0 the
	 * sides are -∞ and +∞. An INFINITY string on the left with an INFINITY string or infinite
	 * value on the right also gives INFINITY; anything else gives NaN.
	 */
	private Value leftRightCombine(Value arg1, Value arg2){
		boolean isStrInfinity = (arg1.isString() && arg1.getString().equalsIgnoreCase(MathCharacters.INFINITY))
				|| ( arg1.isDouble() && arg1.getDouble().isInfinite() ) ;

		if(arg1.isDouble() && arg2.isDouble()){
			Double d1 = arg1.getDouble() ;
			Double d2 = arg2.getDouble() ;
			if(d1.isNaN() || d2.isNaN())
				return arg1.converTo(Double.NaN) ;
			if (d1.isInfinite() && d2.isInfinite()) {
				if (d1 * d2 > 0)                            // same signs so it's 'same direction' limit
					return arg1;
				else
					return arg1.converTo(MathCharacters.INFINITY);
			}
			if(d1.isInfinite() || d2.isInfinite()) {	// only one side is infinite
				return arg1.converTo(Double.NaN) ;
			}
			if( Math.abs( d1-d2 ) < 1e-5 ) {
				return arg1 ;
			} else {
				return arg1.converTo(Double.NaN) ;
			}
		} else if(isStrInfinity &&
				arg2.isString() && arg2.getString().equalsIgnoreCase(MathCharacters.INFINITY)) {
			return arg1.converTo(MathCharacters.INFINITY) ;
		} else if(isStrInfinity &&
				arg2.isDouble() && arg2.getDouble().isInfinite() ) {
			return arg1.converTo(MathCharacters.INFINITY) ;
		}
		return arg1.converTo(Double.NaN);
	}
	
	/**
	 * Negates the positive sequence, so points run -6.5615, -7.5615 and so on from 0.
	 */
	private LimitStep negativeInfinityLimit() { 	// get infinite -> limit
		return new LimitStep(0., -15.) {
			LimitStep positiveInfinity = positiveInfinityLimit() ;
			@Override
			public Double deltaX(Double Xi, Double epsilon) {
				return -positiveInfinity.deltaX( Math.abs(Xi), epsilon  ) ;
			}
		} ;
	}
	
	/**
	 * Offsets start at 6.5615 and grow by step for five calls. Every sixth call multiplies step by
	 * ten when the last change reached loverThan, otherwise it lowers loverThan below that change
	 * and keeps step. With large changes: 6.5615, 7.5615 ... 10.5615, then 20.5615.
	 */
	private LimitStep positiveInfinityLimit() { 	// get infinite -> limit
		return new LimitStep(0., 15.) {
			int count = 0 ;
			double step = 1., stepEPS = 0.1, loverThan = 1., dX = 5.5615 ;
			@Override
			public Double deltaX(Double Xi, Double epsilon) {
				if (count < 5) {
					count++;
					dX += step;
					return dX;
				} else {
					count = 0;
					if (epsilon >= loverThan) {
						step *= 10.;
						dX += step;
						return dX;
					} else {
						// epsilon less then loverThan
							while (epsilon < loverThan) {
								loverThan -= stepEPS;
								if (loverThan < stepEPS) {    // lowest epsilon loverThan fixed
									loverThan = stepEPS;            // fix lowest epsilon
									stepEPS /= 10.;                // fix new smaller step of epsilon
								}
							}
					}
				}
				dX += step ;
				return dX ;
			}
		} ;
	}
	
	/**
	 * Approaches x0 from below with offsets -1/6.5615 ≈ -0.152, then -1/7.5615 ≈ -0.132, shrinking
	 * as the infinity sequence grows.
	 */
	private LimitStep leftLimit(Double x0) { 	// x0 < x
		return new LimitStep(x0, -1.) {
			LimitStep limitStep = positiveInfinityLimit() ;
			@Override
			public Double deltaX(Double Xi, Double delta) {
				return -1. / limitStep.deltaX(Xi, delta) ;
			}
		} ;
	}

	private LimitStep rightLimit(Double x0) { 	// x0 > x
		return new LimitStep(x0, 1.) {
			LimitStep limitStep = positiveInfinityLimit() ;
			@Override
			public Double deltaX(Double Xi, Double delta) {
				return 1. / limitStep.deltaX(Xi, delta) ;
			}
		} ;
	}

	/**
	 * Samples func at x1 plus each offset until two results differ by less than epsilonLimit, func
	 * throws, or more than 30 changes of at least 1 pile up for one sign of result.
	 */
	private Value limitCalculation (final ASM.Function func, final LimitStep limitStep) {
		Value prevRes = new Value() ;
		double delta = limitStep.deltaX(limitStep.beginDelta, 1.);
		Value res = func.call(limitStep.x1 + delta) ;
		double epsilonLimit = 1e-9 ;
		double epsilon = 0. ;
		
		long begin = System.currentTimeMillis();
		int countLessThen = 0; int countTrivialOffsetRight = 0, countTrivialOffsetLeft = 0;

		do  {
			prevRes.value = res.value;
			delta = limitStep.deltaX(delta, epsilon) ;
			try {
				res = func.call(limitStep.x1 + delta);
			} catch (OperationException oe){
				break ;
			}
			epsilon = Math.abs(res.getDouble() - prevRes.getDouble());
			long curTime = System.currentTimeMillis() - begin ;
			// Changes under 1 lengthen the settling run; larger ones end it and are tallied by the
			// new value's sign, with zero tallied nowhere.
			if(epsilon < 1.) {
				countLessThen++ ;
			} else {		// NO epsilon
				if(res.getDouble() > 0)		// value is positive
					countTrivialOffsetRight++ ;
				else if(res.getDouble() < 0)		// value is negative
					countTrivialOffsetLeft++ ;
				countLessThen = 0 ;
			}
			// Past 7 seconds the result becomes a message string; past 3 seconds a change under
			// 1e-5 counts as converged.
			if(curTime > 7000)		// it's really long time!
				return res.converTo("It takes long time!");
			else
				if(curTime > 3000)		// it's time to relax epsilon
					epsilonLimit = 1e-5 ;

		} while (!(epsilon < epsilonLimit) && countTrivialOffsetRight <= 30 && countTrivialOffsetLeft <= 30);
		
		// If the last change was under 1, the tallies are ignored. Otherwise more than 5 jumps of
		// each sign mean INFINITY, and more than 30 in the result's sign mean that signed
		// infinity. More than 5 of one sign alone mean NaN.
		if(countLessThen > 0) {		// there epsilon TOO small
			;
		} else if(countTrivialOffsetRight > 5 && countTrivialOffsetLeft > 5 ) {
			return res.converTo(MathCharacters.INFINITY) ;	// oscillation means breaking the trend. So we have undefined limit -> ∞
		} else if(res.getDouble() > 0 && countTrivialOffsetRight > 30) {
			return res.converTo(Double.POSITIVE_INFINITY) ;
		} else if(res.getDouble() < 0 && countTrivialOffsetLeft > 30) {
			return res.converTo(Double.NEGATIVE_INFINITY) ;
		} else if(countTrivialOffsetRight > 5 || countTrivialOffsetLeft > 5 ) {	// there are traces of oscillation
			return res.converTo(Double.NaN) ;	// oscillation means breaking the trend. So we have undefined limit
		}

		// A result within 1e-6 of zero is reported as exactly 0, even without convergence.
		if(Math.abs(res.getDouble()) < 1e-6)
			return res.converTo(0.) ;	// values this small are treated as 0

		// On convergence the earlier of the last two values is returned, otherwise NaN.
		if(epsilon < epsilonLimit)
			return prevRes ;		// epsilon is small enough, the limit is found
		else
			return res.converTo(Double.NaN) ;	// epsilon too big....
	}
}
