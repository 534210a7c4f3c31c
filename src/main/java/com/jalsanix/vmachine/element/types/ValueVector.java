/*
 * Wraps a list of Doubles as a vector with copying, negated copy, in-place reversal and Euclidean
 * length.
 */
package com.jalsanix.vmachine.element.types;

import java.util.ArrayList;

public class ValueVector
{
   private ArrayList <Double> values=null;
   
   public ValueVector(int size)
   {
	   values=new ArrayList<Double>(size);
   }
   
   /**
    * Keeps the given list itself, so later changes to it show in the vector; clone and ngtvClone
    * build fresh lists.
    */
   public ValueVector(ArrayList <Double> list)
   {
	   values=list;
   }
   
   public Object ngtvClone()
	{
		ArrayList<Double> a=new ArrayList<>(values.size());
		
		for (Double value : values) 
		{
			a.add(-value);
		}
		return new ValueVector(a);
	}
   
   public Object clone()
	{
		ArrayList<Double> a=new ArrayList<>(values.size());
		
		for (Double value : values) 
		{
			a.add(value);
		}
		return new ValueVector(a);
	}
   
	public static ValueVector getValue(Double... vals)
	{
		ArrayList <Double> list=new ArrayList<>();
		
		for (Double value : vals) 
		{
			list.add(value);
		}
		
		return new ValueVector(list);
	}
   
	public void add(Double d)
	{
		values.add(d);
	}
	
	public int size()
	{
		return values.size();
	}
	
	public double get(int i)
	{
		return values.get(i);
	}
	
	public double set(int i,Double val)
	{
		return values.set(i, val);
	}
	
	/**
	 * Reverses in place by swapping mirror pairs up to the midpoint; in [1,2,3] only 1 and 3 swap.
	 */
	public void resort()
	{
		Double var;
	    int length = values.size()-1;

	    for (int i = 0; i < values.size() / 2; i++)
	    {
	      var = values.get(i);
	      values.set(i, values.get(length - i));
	      values.set(length - i, var);
	    }
	}

	/**
	 * Square root of the sum of squares; an empty vector gives 0.0.
	 */
	public Double getModule() 
	{
		double value=0;

		for(Double d:this.values)
			value+=d*d;

		return Math.sqrt(value);
	}
}
