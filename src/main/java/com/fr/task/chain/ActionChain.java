package com.fr.task.chain;

import com.fr.log.FineLoggerFactory;

import java.util.List;

/**
 * Tries its actions in order and gives the first result that the action's validate accepts, or null.
 */
public class ActionChain<T> {

    private final List<AbstractAction<T>> actions;

    ActionChain(List<AbstractAction<T>> actions) {
        this.actions = actions;
    }

    public T run() {
        for (AbstractAction<T> action : actions) {
            try {
                T result = action.doRun();
                if (action.validate(result)) {
                    return result;
                }
            } catch (ActionException e) {
                FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            }
        }
        return null;
    }
}
