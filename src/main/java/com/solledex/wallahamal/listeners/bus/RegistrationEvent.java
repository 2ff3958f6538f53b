/*
 * Event carrying an int mode; the two constants name the values 0 and 1.
 */
package com.solledex.wallahamal.listeners.bus;

public class RegistrationEvent {

    public static final int AUTH_FAIL_EVENT = 0;
    public static final int REG_FINISH_EVENT = 1;

    /**
     * The -1 default is always overwritten by the constructor.
     */
    private int regMode = -1;

    public RegistrationEvent(int regMode) {
        this.regMode = regMode;
    }

    public int getRegMode() {
        return regMode;
    }
}
