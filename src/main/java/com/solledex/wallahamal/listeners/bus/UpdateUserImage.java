/*
 * Empty marker event; its class alone signals a user image update.
 */
package com.solledex.wallahamal.listeners.bus;

public class UpdateUserImage {
}
