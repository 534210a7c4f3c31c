/*
 * Stores a grid of Value cells as a list of row lists and runs matrix algebra on it: identity,
 * transpose, row and column swaps, inverse, rank and determinant. setValue keeps rows equally wide
 * by padding with nulls, getValue turns those nulls into zero Values when read, and getColumn
 * takes the width from row 0. inverse, rang and det eliminate on a clone, so the receiver changes
 * only where getValue fills or snaps cells.
 */
package com.jalsanix.vmachine.element.types;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.errors.OperationException;

import java.util.ArrayList;

public class ValueMatrix
{	
	private ArrayList <ArrayList <Value>> matrix=null;
	 
	public ValueMatrix()
	{
		matrix=new ArrayList <ArrayList<Value>>();
		matrix.add(new ArrayList<Value>());
	}
	
	
	/**
	 * Creates empty rows; column is only a capacity hint, so getColumn() stays 0 until setValue
	 * pads the rows.
	 */
	public ValueMatrix(int row,int column)
	{		
		matrix=new ArrayList <ArrayList<Value>>(row);
		for (int i=0;i<row;i++)
			matrix.add(new ArrayList<Value>(column));
	}
	
	/**
	 * Appends missing rows, then pads every row with null up to the larger of the current width
	 * and column+1. For example, setValue(3,1,v) on a 2x2 grid appends two rows and pads all four
	 * to width 2 before storing v.
	 */
	public void setValue(int row,int column,Value v)
	{
		if(row>=matrix.size()) 
			while(row>=matrix.size()) 
				matrix.add(new ArrayList<Value>());
		int max=this.getColumn()-1;
		if(column>max) max=column;
		for (ArrayList<Value> arrayList : matrix) 
			while(max>=arrayList.size()) 
				arrayList.add(null);
		matrix.get(row).set(column, v);
	}
	
	public Value getValueFromOne(int row,int column)
	{
		return this.getValue(row-1,column-1);
	}
	public void setValueFromOne(int row,int column,Value v)
	{
		this.setValue(row-1,column-1,v);
	}
	
	
	/**
	 * Reading has side effects: a null cell is replaced by a stored zero Value, and a tiny double
	 * is overwritten inside the stored Value, so later zero tests see an exact zero.
	 */
	public Value getValue(int row,int column)
	{
		Value ret=matrix.get(row).get(column);
		 
		if(ret==null){ret=new Value(new Double(0)); matrix.get(row).set(column, ret);}
		
		// values this close to zero are treated as exactly zero
		if(ret.isDouble())
			if(Math.abs(ret.getDouble())<0.0000000001) ret.value=0.0;
		
		return ret;
	}
	
	public int getRow()
	{
		return matrix.size();
	}
	
	public int getColumn()
	{
		return matrix.get(0).size();
	}
	
	/**
	 * Each cell becomes a new Value built from the clone of the original cell, so elimination on
	 * the copy leaves this matrix's cells alone.
	 */
	public ValueMatrix clone()
	{
		ValueMatrix ret=new ValueMatrix(this.getRow(),this.getColumn());
		
		for(int i=0;i<this.getRow();i++)
		{
			for (int j = 0; j < this.getColumn(); j++) 
			{
				ret.setValue(i, j, new Value(this.getValue(i, j).clone()));
			}
		}
		
		return ret;
	}
	
	/**
	 * True only when every cell is a double equal to zero; unset cells count as zero because
	 * getValue fills them.
	 */
	public boolean isNullMatrix()
	{
		for(int i=0;i<this.getRow();i++)
		{
			for (int j = 0; j < this.getColumn(); j++) 
			{
				if(!this.getValue(i, j).isDouble()||this.getValue(i, j).getDouble()!=0)return false;
			}
		}
			
		return true;
	}
	
	public Object ngtvClone()
	{
		ValueMatrix ret=new ValueMatrix();
		
		for(int i=0;i<this.getRow();i++)
		{
			for (int j = 0; j < this.getColumn(); j++) 
			{
				ret.setValue(i, j, this.getValue(i, j).ngtvClone());
			}
		}
		
		return ret;
	}

	public ValueMatrix getEXP()
	{
		if(this.getRow()!=this.getColumn())throw new OperationException("Matrix",R.string.ARG_MUST_BE_SQUARE_MATRIX);
		
		ValueMatrix ret=new ValueMatrix();
		
		for(int i=0;i<this.getRow();i++)
		{
			for (int j = 0; j < this.getColumn(); j++) 
			{
				double v=0;
				if(i==j)v=1;
				ret.setValue(i, j, new Value(v));
			}
			
		}
		
		return ret;
	}
	
	public void changeRows(int row1,int row2)
	{
			
		if(row1==row2)
			return;
		
		ArrayList <Value> temp;
		temp = matrix.get(row1);

		matrix.set(row1,matrix.get(row2));
		matrix.set(row2,temp);
	}
	
	
	/**
	 * The result grows through setValue, and its cells reference the same Value objects as this
	 * matrix.
	 */
	public ValueMatrix transpose()
	{
		ValueMatrix ret=new ValueMatrix();
		
		for(int i=0;i<this.getRow();i++)
		{
			for (int j = 0; j < this.getColumn(); j++) 
			{
				ret.setValue(j, i, this.getValue(i, j));
			}
		}
		
		return ret;
	}
	
	public String toString()
	{
		String ret="";
		for(int i=0;i<this.getRow();i++)
		{
			for (int j = 0; j < this.getColumn(); j++) 
			{
				ret+=this.getValue(i, j)+" ";
			}
			ret+="\n";
		}
		return ret;
	}
	
	
	public void changeColumns(int column1,int column2)
	{
			
		if(column1==column2)
			return;
		
		Value temp;
		for(int i=0;i<this.getRow();i++)
		{
			temp = this.getValue(i, column1);
			this.setValue(i, column1, this.getValue(i, column2));
			this.setValue(i, column2,temp);
		}
	}
	
	/**
	 * Gauss-Jordan: ret is reduced while exp, starting as the identity, gets the same row
	 * operations. For [[2,0],[0,4]], exp row 0 is divided by 2 to [0.5,0], the last pivot 4
	 * divides exp row 1 to [0,0.25], and back substitution leaves [[0.5,0],[0,0.25]].
	 */
	public ValueMatrix inverse()
	{
		if(this.getRow()!=this.getColumn())throw new OperationException(R.string.FUNC_MATRIX_INVERSE ,R.string.ARG_MUST_BE_SQUARE_MATRIX);
		
		int row,column,i;
		
		ValueMatrix ret=this.clone();
		ValueMatrix exp=this.getEXP();
		
		// A zero pivot is replaced by swapping in the first lower row with a nonzero entry in that
		// column, mirrored in exp; the last row is handled after the loop.
		for(i=0;i<ret.getRow()-1;i++)
		{
			if(ret.getValue(i, i).equals(new Double(0)))
			{
				for(int j=i+1;j<ret.getRow();j++)
				{
					if(!ret.getValue(j, i).equals(new Double(0)))
					{
						ret.changeRows(i, j);
						exp.changeRows(i, j);
						break;
					}							
				}
				
			}
			
			Value x=ret.getValue(i, i);
			if(x.equals(new Double(0)))throw new OperationException(R.string.FUNC_MATRIX_INVERSE ,R.string.ARG_MATRIX_DET_CANT_BE_ZERO);
			
			for(column=0;column<i;column++)
			{    
				exp.setValue(i, column,exp.getValue(i, column).division(x));
			}
			
			for(column=i;column<ret.getColumn();column++)
			{
				ret.setValue(i, column,ret.getValue(i, column).division(x) );
				exp.setValue(i, column,exp.getValue(i, column).division(x) );
				
			}
			
			for(row=i+1;row<ret.getRow();row++)
			{
				Value b=ret.getValue(row,i);
				for(column=0;column<i;column++)
				{
					exp.setValue(row, column,exp.getValue(row, column).sub(exp.getValue(i, column).multiple(b)));
				}
				
				for(column=i;column<ret.getColumn();column++)
				{
					ret.setValue(row, column,ret.getValue(row, column).sub(ret.getValue(i, column).multiple(b)));
					exp.setValue(row, column,exp.getValue(row, column).sub(exp.getValue(i, column).multiple(b)));
				}
			}			
		}
		
		Value x=ret.getValue(i, i);
		if(x.equals(new Double(0)))throw new OperationException(R.string.FUNC_MATRIX_INVERSE ,R.string.ARG_MATRIX_DET_CANT_BE_ZERO);
		ret.setValue(i, i,new Value(1.0));
		
		for(column=0;column<ret.getColumn();column++)
		{
			exp.setValue(i, column, exp.getValue(i, column).division(x) );
		}
		
		// Only exp is updated here, because each step reads ret only in column i, and row i is
		// zero left of its pivot, so the columns later steps read stay unchanged.
		for(i=ret.getRow()-1;i>-1;i--)
		{
			if(!ret.getValue(i, i).equals(new Double(0)))
			{
				for(row=i-1;row>-1;row--)
				{
					Value b=ret.getValue(row, i);
					for(column=0;column<ret.getColumn();column++)
					{
						exp.setValue(row, column,exp.getValue(row, column).sub(exp.getValue(i, column).multiple(b)));
					}
				}
			}		
		}
		
		return exp;
	}

	
	/**
	 * Rank by elimination with full pivoting. For [[1,2],[2,4]], row 1 becomes [0,0], no nonzero
	 * pivot is found for (1,1), the loop stops, and one leading nonzero diagonal entry gives 1.
	 */
	public Double rang()
	{
		int row,column,i;
		
		if(this.isNullMatrix())return 0D;
		ValueMatrix ret=this.clone();
				
		int LOOP=Math.min(ret.getRow(),ret.getColumn());
		
		for(i=0;i<LOOP;i++)
		{
			if(ret.getValue(i, i).equals(new Double(0)))
			{
				search:
				for(column=i;column<ret.getColumn();column++)
				{
					for(row=i;row<ret.getRow();row++)
					{
						if(!ret.getValue(row, column).equals(new Double(0)))
						{
							ret.changeRows(i, row);
							ret.changeColumns(i, column);
							break search;
						}
					}
				}
				
			}
					
			
			Value v=ret.getValue(i, i);
			
			if(v.equals(new Double(0)))break;
			
			for(column=i;column<ret.getColumn();column++)
			{
				ret.setValue(i, column,ret.getValue(i, column).division(v) );
			}
			
			for(row=i+1;row<ret.getRow();row++)
			{				
				Value b=ret.getValue(row, i);
				for(column=i;column<ret.getColumn();column++)
				{
					ret.setValue(row, column,ret.getValue(row, column).sub(ret.getValue(i, column).multiple(b)));
				}
			}			
		}
		LOOP=Math.min(ret.getRow(),ret.getColumn());
		for(i=0;i<LOOP;i++)if(ret.getValue(i, i).equals(new Double(0)))return (double)(i);
	
		return (double)LOOP;
	}
	
	/**
	 * Product of the pivots, with the sign flipped for each row swap; the last pivot is never
	 * divided out, so it is read from the bottom-right cell. For [[0,1],[1,0]], the rows swap,
	 * pivot 1 is multiplied in, the last cell is 1, and the result is negated to -1.
	 */
	public Value det()
	{
		
		if(this.getRow()!=this.getColumn())throw new OperationException("det",R.string.ARG_MUST_BE_SQUARE_MATRIX);
		
		int row,column,i;
		boolean sign=true;
		ValueMatrix ret=this.clone();
		Value det=new Value(1.0);
		
		for(i=0;i<ret.getRow()-1;i++)
		{
			if(ret.getValue(i, i).equals(new Double(0)))
			{
				for(int j=i+1;j<ret.getRow();j++)
				{
					if(!ret.getValue(j, i).equals(new Double(0)))
					{
						ret.changeRows(i, j);
						sign=!sign;
						break;
					}							
				}
				
			}
			
			Value x=ret.getValue(i, i);
			if(x.equals(new Double(0)))return new Value(0.0);
			
			det=det.multiple(x);
			
			for(column=i;column<ret.getColumn();column++)
			{
				ret.setValue(i, column,ret.getValue(i, column).division(x) );
			}
			
			for(row=i+1;row<ret.getRow();row++)
			{
				Value b=ret.getValue(row,i);
				for(column=i;column<ret.getColumn();column++)
				{
					ret.setValue(row, column,ret.getValue(row, column).sub(ret.getValue(i, column).multiple(b)));
				}
			}			
		}
	
		if(sign)return det.multiple(ret.getValue(ret.getRow()-1, ret.getColumn()-1));
		return det.multiple(ret.getValue(ret.getRow()-1, ret.getColumn()-1)).ngtvClone();
	}

	@Override
	public boolean equals(Object o) 
	{		
		if(o==null)return false;
		
		if(o instanceof ValueMatrix)
			return equals((ValueMatrix )o);
		
		return false;
	}
	
	/**
	 * Differently shaped matrices are unequal; otherwise each pair of cells is compared with
	 * Value.equals.
	 */
	public boolean equals(ValueMatrix val)
	{
		if(this.getColumn()!=val.getColumn())return false;
		if(this.getRow()!=val.getRow())return false;
		
		for(int i=0;i<this.getRow();i++)
		{
			for (int j = 0; j < this.getColumn(); j++) 
			{
				if(!this.getValue(i, j).equals(val.getValue(i, j)))
				{
					return false;
				}			
			}
		}
		
		return true;
	}
	
}
