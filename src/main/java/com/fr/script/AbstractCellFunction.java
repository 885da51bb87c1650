package com.fr.script;

/**
 * A function that a report may spread over cells; evaluated like any other function here.
 */
public abstract class AbstractCellFunction extends AbstractFunction {
}
