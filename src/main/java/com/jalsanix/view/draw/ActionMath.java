/*
 * Maps the text keys of formula tokens to action constants, each of which may carry an
 * AbstractOperation that handles it. When the class loads, the keys of every constant are
 * registered in one lookup map, and a key that appears twice anywhere stops initialization.
 * getMathAction resolves a key to its action and falls back to DEFAULT. getFuncByShortName turns
 * one-character shorthands such as "^" or "/" into the first key of the matching action, which is
 * the text getText returns. Constants built without an operation serve only as token categories.
 */
package com.jalsanix.view.draw;

import com.jalsanix.view.draw.operations.ABSOperation;
import com.jalsanix.view.draw.operations.AbstractOperation;
import com.jalsanix.view.draw.operations.ArrangementOperation;
import com.jalsanix.view.draw.operations.BracketsCurlyOperation;
import com.jalsanix.view.draw.operations.BracketsRoundOperation;
import com.jalsanix.view.draw.operations.BracketsSquareOperation;
import com.jalsanix.view.draw.operations.CombinationOperation;
import com.jalsanix.view.draw.operations.CommentOperation;
import com.jalsanix.view.draw.operations.DoWhileOperation;
import com.jalsanix.view.draw.operations.ElseIfOperation;
import com.jalsanix.view.draw.operations.ElseOperation;
import com.jalsanix.view.draw.operations.ForToOperation;
import com.jalsanix.view.draw.operations.FractionOperation;
import com.jalsanix.view.draw.operations.FuncHolderSimpleOperation;
import com.jalsanix.view.draw.operations.FunctionMakingOperation;
import com.jalsanix.view.draw.operations.FunctionSingleArgOperation;
import com.jalsanix.view.draw.operations.GraphicOperation;
import com.jalsanix.view.draw.operations.IfOperation;
import com.jalsanix.view.draw.operations.IndexOperation;
import com.jalsanix.view.draw.operations.IntegralDxOperation;
import com.jalsanix.view.draw.operations.IntegralOperation;
import com.jalsanix.view.draw.operations.LOGOperation;
import com.jalsanix.view.draw.operations.LimitLeftOperation;
import com.jalsanix.view.draw.operations.LimitOperation;
import com.jalsanix.view.draw.operations.LimitRightOperation;
import com.jalsanix.view.draw.operations.MatrixOperation;
import com.jalsanix.view.draw.operations.MultilineOperation;
import com.jalsanix.view.draw.operations.NSQRTOperation;
import com.jalsanix.view.draw.operations.NumberBaseOperation;
import com.jalsanix.view.draw.operations.PowerOperation;
import com.jalsanix.view.draw.operations.ProdOperation;
import com.jalsanix.view.draw.operations.SQRTOperation;
import com.jalsanix.view.draw.operations.StringOperation;
import com.jalsanix.view.draw.operations.SumOperation;
import com.jalsanix.view.draw.operations.SystemOperation;
import com.jalsanix.view.draw.operations.WhileOperation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Actions for math operation.
 */
public enum ActionMath {

    /**
     * Built with the no-argument constructor, so it has no keys and no operation; the registration
     * loop adds nothing for it and getMathAction can never return it.
     */
    FUNC_IF11,
    /**
     * Default action if action is not present in this Map
     */
    DEFAULT(new String[]{"empty"}),
    /**
     * 0,1,2,3,4,5,6,7,8,9 ...
     */
    NUMBER(new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"}),

    /**
     * Multi-line text.
     */
    MULTILINE(new String[]{"multiline"}, new MultilineOperation()),
    /**
     * Agrument start in function
     */
    ARG_BEGIN(new String[]{"(", "{", "(@"}),
    /**
     * Argument end in function
     */
    ARG_END(new String[]{")", "}", "@)"}),

    /**
     * Decimal point
     */
    DOTE(new String[]{"."}),
    /**
     * %. Percent
     */
    PERCENT(new String[]{"%"}),
    /**
     * opearation @link{Operations}: +,-,*,/,>,... Not functioning char
     */
    OPERATION(new String[]{"-", "+", ":", "÷", "•", "*", "×", ">", "<", "≤", "≥", "=", "≠"}),
    /**
     * Round Brackets "(" end ")"
     */
    BRACKETS(new String[]{"()"}, new BracketsRoundOperation()),
    /**
     * Square Brackets "[" and "]"
     */
    BRACKETS_SQR(new String[]{"[]"}, new BracketsSquareOperation()),
    /**
     * Curly Brackets "{" and "}"
     */
    BRACKETS_FIQURLU(new String[]{"{}"}, new BracketsCurlyOperation()),
    /**
     * One argument functions: sin, lg, ...
     */
    SINGLE_ARG_FUNS(new String[]{"lcm", "gcd", "vardef", "sleep", "arg", "Re", "Im", "sign", "sin", "cos", "tan", "tg", "ctan", "ctg", "asin", "arcsin", "acos", "arccos", "atan", "arctan", "actan", "arcctan", "sh", "ch", "th", "cth", "det", "rang", "transp", "not", "lg", "ln", "csc", "sec", "round", "rows", "cols", "read", "readln", "print", "println"}, FunctionSingleArgOperation.getInstance()),
    /**
     * Calculate log of any degre.
     */
    LOG_LOG(new String[]{"log"}, new LOGOperation()),
    /**
     * Matrix operation and matrix variables
     */
    MATRIX(new String[]{"matrix", "matrix1:2", "matrix2:1"}, new MatrixOperation()),

    /**
     * system of equations
     */
    SYSTEM(new String[]{"system"}, new SystemOperation()),

    /**
     * Draw Graphic of function (graphic)
     */
    GRAPHIC(new String[]{"graphic"}, new GraphicOperation()),

    /**
     * Square root
     */
    GRADE_SQRT(new String[]{"sqrt", "√"}, new SQRTOperation()),
    /**
     * Root of any degree
     */
    GRADE_NSQRT(new String[]{"nsqrt"}, new NSQRTOperation()),
    /**
     * Arradgement number for finite group
     */
    ARRANGEMENT(new String[]{"arrang"}, new ArrangementOperation()),
    /**
     * Combination number for finite group
     */
    COMBINATION(new String[]{"combi"}, new CombinationOperation()),
    /**
     * !
     */
    FACTORIAL(new String[]{"!"}),

    /**
     * °. This is part of the number
     */
    CONST_DEGRE(new String[]{"°", "'", "\""}),
    /**
     * π and e and i(in fact is not constant)
     */
    CONST(new String[]{"π", "e", "i"}),
    /**
     * Integral of function of dx
     */
    INTEGRAL_DX(new String[]{"integdx", "inteqdx"}, new IntegralDxOperation()),
    /**
     * Integral of function
     */
    INTEGRAL(new String[]{"integ", "inteq"}, new IntegralOperation()),
    /**
     * Power of number or other object
     */
    POWER(new String[]{"pow"}, new PowerOperation()),
    /**
     *Generic indeX set object
     */
    INDEX(new String[]{"index"}, new IndexOperation()),
    /**
     *Number in a given base.
     */
    NUMBER_BASE(new String[]{"nbase"}, new NumberBaseOperation()),
    /**
     * Fraction operation finite creation
     */
    FRACTION(new String[]{"frac"}, new FractionOperation()),
    /**
     *Abs operation
     */
    ABS(new String[]{"abs"}, new ABSOperation()),
    /**
     *Sum from one to some number Sum(m,n){f(x)}.
     */
    SUM(new String[]{"sum"}, new SumOperation()),
    /**
     *Product from one to some number Prod(m,n){f(x)}.
     */
    PROD(new String[]{"prod"}, new ProdOperation()),
    /**
     *Commentary
     */
    COMMENT(new String[]{"comment"}, new CommentOperation()),

    /**
     *For(equation, equation, equation){for content}
     */
    FOR_TO(new String[]{"forto"}, new ForToOperation()),
    /**
     *Create new function (function f(args){content})
     */
    FUNCTION(new String[]{"function"}, new FunctionMakingOperation()),
    /**
     *If(if statement){content}
     */
    FUNC_IF(new String[]{"if"}, new IfOperation()),

    /**
     *if(statement){content} else if(statement){content}
     */
    FUNC_ELSE_IF(new String[]{"elseif"}, new ElseIfOperation()),
    /**
     *else{content}
     */
    FUNC_ELSE(new String[]{"else"}, new ElseOperation()),

    /**
     *fhs{literal}
     */
    FUNC_HOLDER_SIMPLE(new String[]{"fhs"}, new FuncHolderSimpleOperation()),

    /**
     *while(statement){content}
     */
    FUNC_WHILE(new String[]{"while"}, new WhileOperation()),

    /**
     *do{content}while(statement)
     */
    FUNC_DO_WHILE(new String[]{"dowhile"}, new DoWhileOperation()),

    STRING(new String[]{"string"}, new StringOperation()),

    /**
     * ArgN:ArgM
     */
    ARG_SIZE(new String[]{"n:m"}),
    /**
     * Limit
     */
    LIMIT(new String[]{"limit", "lim"}, new LimitOperation()),
    /**
     * Limit left
     */
    LIMIT_LEFT(new String[]{"limitleft", "limleft"}, new LimitLeftOperation()),
    /**
     * Limit right
     */
    LIMIT_RIGHT(new String[]{"limitright", "limright"}, new LimitRightOperation()),
    /**
     * End line
     */
    END_LINE(new String[]{"el", "endl"}),

    /**
     * Space
     */
    SPACE(new String[]{" ", "\t", ",", ";", "; "}),
    /**
     * Ends the constants. Java creates all of them, in this order, before the static fields and
     * blocks that follow are initialised, which is why key registration happens in a static block
     * rather than in the constructors.
     */
    ;

    /**
     * Shorthand character to canonical action key, filled only by the static block below; it is
     * kept apart from actionKeys, so "(" maps here to "()" while actionKeys maps "(" to ARG_BEGIN.
     */
    private static Map<String, String> shortFuncNames = new HashMap<String, String>();

    static {
        // Opening and closing shorthands resolve to the same paired key, e.g. both "(" and ")"
        // give "()".
        shortFuncNames.put("(", ActionMath.BRACKETS.getText());
        shortFuncNames.put(")", ActionMath.BRACKETS.getText());

        shortFuncNames.put("{", ActionMath.BRACKETS_FIQURLU.getText());
        shortFuncNames.put("}", ActionMath.BRACKETS_FIQURLU.getText());

        shortFuncNames.put("[", ActionMath.BRACKETS_SQR.getText());
        shortFuncNames.put("]", ActionMath.BRACKETS_SQR.getText());

        // Both the CR LF and the plain LF line break map to "el", the first END_LINE key.
        shortFuncNames.put("\r\n", ActionMath.END_LINE.getText());
        shortFuncNames.put("\n", ActionMath.END_LINE.getText());

        // getText("≠") returns "≠" because it is one of OPERATION's keys; getText() would have
        // given "-" instead.
        shortFuncNames.put("#", ActionMath.OPERATION.getText("≠"));//Not eqal
        shortFuncNames.put("@", ActionMath.MATRIX.getText());
        shortFuncNames.put("_", ActionMath.INDEX.getText());
        shortFuncNames.put("|", ActionMath.ABS.getText());
        shortFuncNames.put("/", ActionMath.FRACTION.getText());
        shortFuncNames.put("^", ActionMath.POWER.getText());
    }

    /**
     * Returns the canonical key for a shorthand, e.g. "^" gives "pow" and "|" gives "abs"; any
     * string not put in the map above gives null.
     */
    public static String getFuncByShortName(String key) {
        return shortFuncNames.get(key);
    }

    /**
     * Aliases for this action, with the first one as its canonical text. Arrays.asList gives a
     * fixed-size list, so entries can be set but not added or removed.
     */
    public List<String> keys;
    /**
     * Handler for this action, or null when the constant was built without one, as with NUMBER,
     * OPERATION or SPACE.
     */
    public AbstractOperation operation;

    /**
     * Every key of every constant, mapped to its constant. This initializer runs before the static
     * block below, so the map exists when registration starts.
     */
    private static Map<String, ActionMath> actionKeys = new HashMap<>();

    static {
        // Registers constants in declaration order. A key that is already registered makes
        // addFunction throw, and during class initialization that surfaces as
        // ExceptionInInitializerError, so keys must be unique across all constants.
        for (ActionMath action : ActionMath.values()) {
            ActionMath.addFunction(action, action.keys);
        }
    }

    ActionMath(String[] keys, AbstractOperation operation) {
        this.keys = Arrays.asList(keys);
        this.operation = operation;
    }

    /**
     * For pure token categories: operation stays null.
     */
    ActionMath(String[] keys) {
        this.keys = Arrays.asList(keys);
    }

    /**
     * Empty key list: getText(String) then returns its argument unchanged, and getText() has no
     * first key to return.
     */
    ActionMath() {
        this.keys = Arrays.asList(new String[]{});
    }

    /**
     * Each key is checked just before it is inserted, so a key repeated within one constant's own
     * list also throws, and the message ends with that key.
     */
    private static void addFunction(ActionMath action, List<String> keys) {
        for (int i = 0; i < keys.size(); i++) {
            if (actionKeys.get(keys.get(i)) != null) {
                throw new RuntimeException("Wrong key. Please get another key." + keys.get(i));
            }
            actionKeys.put(keys.get(i), action);
        }
    }

    /**
     * Canonical text is the first key, e.g. "sqrt" for GRADE_SQRT rather than "√"; at least one
     * key is required.
     */
    public String getText() {
        return this.keys.get(0);
    }

    /**
     * Keeps the caller's spelling when it is a valid alias and otherwise falls back to the first
     * key: OPERATION.getText("×") gives "×", while OPERATION.getText("x") gives "-".
     */
    public String getText(String key) {
        if (this.keys.contains(key) || this.keys.size() < 1) {
            return key;
        }
        return this.keys.get(0);
    }

    /**
     * Gets action by key, if it is null than return DEFAULT.
     */
    public static ActionMath getMathAction(String key) {
        key = key.replace("i".toUpperCase(), "I");
        // Exact, case-sensitive match on a registered key: "sqrt" finds GRADE_SQRT, while "Sqrt"
        // finds nothing and yields DEFAULT.
        ActionMath res = actionKeys.get(key);
        if (res != null) {
            return res;
        } else {
            return ActionMath.DEFAULT;
        }
    }

}
