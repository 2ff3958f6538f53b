/*
 * An empty event class whose type alone signals that onboarding should be shown.
 */
package com.solledex.pikudaoref.bus_events;

public class PikudOnBoardingShowEvent {
}
