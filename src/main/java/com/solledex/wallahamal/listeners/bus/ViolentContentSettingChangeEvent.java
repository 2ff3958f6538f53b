/*
 * Empty marker event whose class alone signals a violent-content setting change.
 */
package com.solledex.wallahamal.listeners.bus;

public class ViolentContentSettingChangeEvent {
}
