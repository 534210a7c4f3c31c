/*
 * Converts numbers between base 10 and other bases, and renders a converted number as text with
 * its digits separated by underscores and followed by an nbase tag holding the base. toBase splits
 * a double into integer digits by repeated division and fractional digits by repeated
 * multiplication, mapping each digit through getChar. toDecimal reads the string on both sides of
 * its dot and maps each character through getNum. Both reject bases below 2, and getChar throws
 * for any digit past 'Z', so bases above 36 fail once such a digit appears.
 */
package com.jalsanix.math.calc;

import android.util.Log;

import az.lormeren.jalsanix.specexplibrary.R;

import com.jalsanix.vmachine.element.holders.Value;
import com.jalsanix.vmachine.element.holders.ValueNBase;
import com.jalsanix.vmachine.errors.OperationException;

import java.util.Arrays;

public class CalcNumberBase {
    /**
     * Template filled by format(): first the underscored digits, then the base.
     */
    private static String format="%s_nbase_(_%d_)";

    /**
     * Picks the ValueNBase constructor by the type of x, and the base must be an integer in both
     * cases; any other pair is logged and rejected.
     */
    public static ValueNBase baseConvert(Value x, Value base){
        if(x.isString()&& base.isInteger())
            return new ValueNBase(x.getString(),base.getInteger());
        else if(x.isDouble()&& base.isInteger())
            return new ValueNBase(x.getDouble(), base.getInteger());
        else {
            Log.d("BASE:",x.value+" :: "+base.value);
            throw new OperationException(R.string.FUNC_NBASE, R.string.UNDEFINED);
        }
    }

    /**
     * Writes a whole number k from 0 to 10 as k ones in base 1, so 3 gives "1_1_1_nbase_(_1_)"; a
     * number with a fractional part is rejected.
     */
    private static String unary(double m){
        int k= (int) m;
        if(m-k!=0)
            throw new OperationException("Unary",R.string.ARG_MUST_BE_NATURAL);
        if(k>10) //IMPORTANT change limit if you can :)
            throw new OperationException("Unary",R.string.UNDEFINED);
        char[] chars=new char[k];
        Arrays.fill(chars,'1');
        String text=new String(chars);
        return format(format,text,1);
    }

    /**
     * Convert a number to any base
     * @param x number to convert
     * @param base target base
     * @return number converted to base as formatted string
     */
    public static String toBase(double x, int base){
        if(base<2)
            throw new OperationException(R.string.FUNC_NBASE,R.string.ARG_MUST_BE_GREATER_THAN_1);
        String format= CalcNumberBase.format;

        // A negative input is converted by its magnitude, and the sign is put in front of the
        // template.
        if(x<0){
            x=-x;
            format="-_"+format;
        }
        int y= (int) x;
        double z=x-y;
        String num="";
        // Loops while the quotient still has two or more digits, and the leading digit is added
        // afterwards, so 0 stays "0" with no extra leading zero; e.g. 12 in base 10 gives "2",
        // then y=1 is prepended to make "12".
        do{
            num=getChar(y%base)+num;
            y=y/base;
        }while(y>=base);
        if(y!=0) num=getChar(y)+num;
        if(z==0){
            return format(format,num,base);
        }
        num+=".";
        int i=0;
        // Produces at most 10 fractional digits; e.g. 0.5 in base 2 gives the single digit "1"
        // because z reaches 0.
        do{
            z*=base;
            y=(int)z;
            z-=y;
            num+=getChar(y);
            i++;
        }while(i<10 && z!=0);

        // Drops the trailing zeros left when the 10-digit cutoff is reached.
        int k=num.length()-1;
        while(num.charAt(k)=='0'){k--;};
        return format(format, num.substring(0,k+1), base);
    }

    /**
     * Puts "_" between characters, so "101" with base 2 becomes "1_0_1_nbase_(_2_)".
     */
    private static String format(String format,String num,int base){
        String temp="";
        for(int i=0;i<num.length();i++){
            if(i>0) temp+="_";
            temp+=num.charAt(i);
        }
        return String.format(format,temp,base);
    }

    /**
     *
     * @param num is number in base
     * @param base is baseN
     * @return double value of converted number from baseN to base10
     */
    public static Double toDecimal(String num,int base){
        if(base<2)
            throw new OperationException(R.string.FUNC_NBASE,R.string.ARG_MUST_BE_GREATER_THAN_1);
        // x ends up as the index of the last integer digit, or -1 when the string starts with the
        // dot, and the fraction starts at x+2, just past the dot. E.g. "101.1" in base 2 gives
        // x=2, an integer part of 1+0+4=5, and a fraction of 1/2, so 5.5.
        int i=num.indexOf(".");
        int x;
        int type;
        if(i!=-1){
            if(i!=0){
                //xxxx.yyyy
                type=3;
                x=i-1;
            }else{
                //.yyyy
                type=2;
                x=i-1;
            }
        }else {
            //xxxx
            type=1;
            x = num.length() - 1;
        }
        double y1=0,z=1;
        if(type!=2){
            for(int j=x;j>-1;j--){
                y1+=z*getNum(num.charAt(j),base);
                z*=base;
            }
        }
        z=1;
        if(type!=1) {
            int s=num.length();
            for (int j = x + 2; j < s ; j++) {
                z /= base;
                y1 += z * getNum(num.charAt(j), base);
            }
        }
        return y1;
    }

    /**
     * Letters are case-insensitive, with 'A' or 'a' standing for 10.
     */
    private static int getNum(char x,int base){
        if(x>='A' && x<= 'Z')
            x-='A'-10;
        else if(x>='a' && x<= 'z')
            x-='a'-10;
        else if(x>='0' && x<= '9')
            x-='0';
        else
            throw new OperationException(R.string.FUNC_NBASE,R.string.UNDEFINED);
        if(x>=base)
            throw new OperationException(R.string.FUNC_NBASE,R.string.DIGIT_MUST_BE_LESS_BASE);
        return x;
    }

    private static char getChar(int x){
        if(x>=0 && x<=9)
            return (char)(x+'0');
        // Reached only for negative digits.
        if(x<=9)
            throw new OperationException(R.string.FUNC_NBASE,R.string.UNDEFINED);
        char c=(char)(x+'A'-10);
        if(c>'Z')
            throw new OperationException(R.string.FUNC_NBASE,R.string.DONT_USE_BASE);
        return c;
    }
}
