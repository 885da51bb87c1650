/*
 * Collects actions across with() calls in the order they were added, and builds an ActionChain
 * over a copy of that list. Later with() calls therefore leave chains already built unchanged. The
 * Class argument only fixes T.
 */
package com.fr.task.chain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActionChainBuilder<T> {

    private final List<AbstractAction<T>> actions = new ArrayList<AbstractAction<T>>();

    private ActionChainBuilder() {
    }

    public static <T> ActionChainBuilder<T> newBuilder(Class<T> type) {
        return new ActionChainBuilder<T>();
    }

    @SafeVarargs
    public final ActionChainBuilder<T> with(AbstractAction<T>... actions) {
        Collections.addAll(this.actions, actions);
        return this;
    }

    public ActionChain<T> build() {
        return new ActionChain<T>(new ArrayList<AbstractAction<T>>(actions));
    }
}
