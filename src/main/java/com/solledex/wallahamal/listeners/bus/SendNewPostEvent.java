/*
 * Empty marker event whose class alone carries the new-post signal.
 */
package com.solledex.wallahamal.listeners.bus;

public class SendNewPostEvent {
}
