/*
 * Builds formula source strings whose tokens are joined by "_". Each append first adds a separator
 * when the holder is non-empty. Numbers are split into one-character tokens. Example:
 * append(12).append("+") gives "1_2_+".
 */
package com.jalsanix.view;

public class StringFormulBuilder {

    String holder = "";

    private void init(Object value) {
        if (value == null)
            return;
        if (value.toString().isEmpty())
            return;

        if (!holder.isEmpty())
            holder = holder + "_";

    }

    public StringFormulBuilder() {

    }

    public StringFormulBuilder append(double value) {

        init(value);

        holder = holder + convertString(Double.toString(value));
        return this;
    }

    public StringFormulBuilder append(int value) {
        init(value);

        holder = holder + convertString(Integer.toString(value));
        return this;
    }

    public StringFormulBuilder append(String text) {
        init(text);

        holder = holder + convertString(text);
        return this;
    }

    /**
     * The character is added as a single token, without splitting.
     */
    public StringFormulBuilder addString(char c) {
        init(c);

        holder = holder + c;
        return this;

    }

    /**
     * Each character becomes its own token. In scientific notation, only two digits after the
     * point are kept before the exponent. Example: "1.2345E10" becomes
     * "1_._2_3_•_1_0_pow_(_1_0_)".
     */
    private String convertString(String text) {

        if (text.isEmpty())
            return text;

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(text.charAt(0));
        boolean isExtendedNote = false;
        int zzz = 5;
        for(int i = 1; i < text.length(); i++) {

            if (text.charAt(i) != 'E') {
                stringBuilder.append("_" + text.charAt(i));
            } else {
                // Because tokens are separated by "_", five positions past the point cover two
                // digits. When there is no point, indexOf gives -1 and nothing is trimmed.
                int index = stringBuilder.indexOf(".") + zzz;
                if (zzz < index && index < stringBuilder.length()) {
                    stringBuilder = new StringBuilder(stringBuilder.substring(0,index));
                }
                isExtendedNote = true;
                stringBuilder.append("_•_1_0_pow_(");
            }
        }
        if (isExtendedNote)
            stringBuilder.append("_)");
        return stringBuilder.toString();
    }

    /**
     * Returns the length of the built string, separators included.
     */
    public int capacity() {
        return holder.length();
    }

    @Override
    public String toString() {
        return holder;
    }


}
