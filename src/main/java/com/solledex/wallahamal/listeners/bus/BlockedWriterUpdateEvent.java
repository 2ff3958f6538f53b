/*
 * Event object carrying whether a blocked writer was added or removed.
 */
package com.solledex.wallahamal.listeners.bus;

public class BlockedWriterUpdateEvent {

    public EventType type;

    public BlockedWriterUpdateEvent(EventType type) {
        this.type = type;
    }

    public enum EventType {Added, Removed};
    
}
