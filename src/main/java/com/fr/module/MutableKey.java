package com.fr.module;

/**
 * Names the values that modules add with Activator.addMutable and read with findMutable.
 */
public class MutableKey<T> {
}
