/*
 * Patterns for comma-separated argument lists and for letter-first alphanumeric names.
 */
package com.jalsanix.constants;

public class RegEx {

    public static final String FUNC_ARGS = "^([a-zA-Z][a-zA-Z0-9]*,)*([a-zA-Z][a-zA-Z0-9]*)$";
    public static final String FUNC_OR_VAR_NAME ="^[a-zA-Z][a-zA-Z0-9]*$";
    
}
