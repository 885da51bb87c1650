package com.fr.event;

/**
 * An event kind; events are constants (enums or static fields) carrying a parameter of type T.
 */
public interface Event<T> {
}
