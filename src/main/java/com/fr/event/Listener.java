/*
 * Subclasses receive each fired event whose filter accepted the parameter.
 */
package com.fr.event;

public abstract class Listener<T> {

    public abstract void on(Event event, T param);
}
