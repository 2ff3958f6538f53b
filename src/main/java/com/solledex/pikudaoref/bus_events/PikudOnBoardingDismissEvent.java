/*
 * An empty event class whose type alone signals that onboarding was dismissed.
 */
package com.solledex.pikudaoref.bus_events;

public class PikudOnBoardingDismissEvent {
}
