package com.fr.stable.script;

/**
 * A scope of named values that a calculator searches for the names of a formula.
 */
public interface NameSpace {

    /** The value of the name (without its leading '$'), or null when this scope does not hold it. */
    Object getVariable(String name);
}
