package com.fr.plugin.observer;

import com.fr.event.Event;
import com.fr.plugin.context.PluginContext;

public enum PluginEventType implements Event<PluginContext> {
    /** fired once a plugin has started and its objects are served */
    AfterRun,
    /** fired before a plugin stops and its objects are withdrawn */
    BeforeStop
}
