/*
 * Ordered list of a function's argument markers, optionally shaped as a row-major matrix. Rows and
 * columns stay -1 until asMatrix sets them, and isMatrix needs both to be at least 1.
 */
package com.jalsanix.view.draw.elements;

public class Arguments
{
    private int row = -1;
    private int column = -1;

    private FastList<ElementArgument> args = null;

    public Arguments()
    {
        args = new FastList<>();
    }

    public void free()
    {
        args.clear();
        row = -1;
        column = -1;
    }

    public void asMatrix(int row, int column)
    {
        // Clearing first means arguments must be added after the shape is set.
        free();

        this.row = row;
        this.column = column;
    }

    public void add(ElementArgument arg)
    {
        args.add(arg);
    }

    public ElementArgument getArg(int i)
    {
        return args.get(i);
    }

    public int size()
    {
        return args.size();
    }

    public int getRow()
    {
        return row;
    }

    public int getColumn()
    {
        return column;
    }

    public ElementArgument get(int i, int j)
    {
        // Row-major: in a 2 by 3 matrix, get(1, 2) reads index 3*1+2 = 5.
        return args.get(column * i + j);
    }

    public void moveArgs(float dx, float dy)
    {
        for (int i = 0; i < size(); i++)
        {
            getArg(i).x += dx;
            getArg(i).y += dy;
        }
    }

    public boolean isMatrix()
    {
        return row >= 1 && column >= 1;
    }

    public Integer getIndex(ElementArgument elementArgument)
    {
        for (int i = 0; i < args.size(); i++)
        {
            // Identity comparison, so an equal but distinct object is not found; -1 means absent.
            if (args.get(i) == elementArgument) return i;
        }
        return -1;
    }

    public Integer getColIndex(ElementArgument elementArgument)
    {
        // For index 5 in three columns, the column is 5 % 3 = 2 and the row is 5 / 3 = 1.
        return getIndex(elementArgument) % getColumn();
    }

    public Integer getRowIndex(ElementArgument elementArgument)
    {
        return getIndex(elementArgument) / getColumn();
    }
}
