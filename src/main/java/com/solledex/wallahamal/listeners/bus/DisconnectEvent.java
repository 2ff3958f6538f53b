/*
 * Empty marker event; its class alone carries the disconnect signal.
 */
package com.solledex.wallahamal.listeners.bus;

public class DisconnectEvent {}
