/*
 * Wraps one formula as a list entry with an id and a checked flag. The (id, mathCode) constructor
 * rebuilds a formula from stored code and picks how to load it by the code's prefix. The other
 * constructors leave the id at -1 and the flag false; toggleCheck and setCheck change the flag.
 */
package az.lormeren.calculator.database.model;

import com.jalsanix.view.draw.MathematicFormula;

public class ListElement
{
    /**
     * -1 marks an entry with no id yet; only the (id, mathCode) constructor and setId replace it.
     */
    private Integer id = -1;
    private MathematicFormula mathFormula;
    private boolean isChecked = false;

    public ListElement(MathematicFormula mathematicFormula)
    {
        mathFormula = mathematicFormula;
    }

    public void toggleCheck()
    {
        isChecked = !isChecked;
    }

    public ListElement(Integer id, String mathCode)
    {
        System.out.println(":::::" + mathCode);

        this.id = id;

        // Codes starting with "multiline" or "graphic" go to the MathematicFormula constructor.
        // Any other code is pasted into an empty formula, as the single-string constructor does. A
        // null mathCode throws a NullPointerException here.
        if (mathCode.startsWith("multiline") || mathCode.startsWith("graphic"))
        {
            mathFormula = new MathematicFormula(mathCode);
        } else
        {
            mathFormula = new MathematicFormula();
            mathFormula.paste(mathCode);
        }
    }

    public ListElement(String mathCode)
    {
        mathFormula = new MathematicFormula();
        mathFormula.paste(mathCode);
    }

    public MathematicFormula getMathematicFormula()
    {
        return mathFormula;
    }

    public void setMathematicFormula(MathematicFormula formula)
    {
        mathFormula = formula;
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    public void setCheck(boolean isChecked)
    {
        this.isChecked = isChecked;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public Integer getId()
    {
        return id;
    }
}
