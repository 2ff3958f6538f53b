/*
 * Holds a notification item's chosen level (On, Important or Off) with a state that starts at Idle
 * and can be set to Loading or Disable. Each selection gets its topic title and topic id from
 * NotificationUtils.getTopicFromSelection.
 */
package com.solledex.wallahamal.objects.notifications;

import com.solledex.wallahamal.app.utils.NotificationUtils;

public class GeneralNotificationSelection extends NotificationItem implements Cloneable {

    public enum Selection {On, Important, Off;

        public String getSelectionTopicTitle() {
            return NotificationUtils.getTopicFromSelection(this).getTitle();
        }

        public String getSelectionTopicId() {
            return NotificationUtils.getTopicFromSelection(this).getTopicId();
        }
    }

    public enum State {Idle,Loading,Disable}


    private Selection selection;
    private State state;

    public GeneralNotificationSelection(String title, Selection selection) {
        super(12, title);
        this.selection = selection;
        this.state = State.Idle;
    }

    public State getState() {
        return state;
    }

    public Selection getSelection() {
        return selection;
    }

    /**
     * Returns the enum position, so On is 0, Important 1 and Off 2; reordering the constants
     * changes these values.
     */
    public static int getSelectionAsInt(Selection selection) {
        return selection.ordinal();
    }


    public void setState(State state) {
        this.state = state;
    }

    @Override
    public GeneralNotificationSelection clone() throws CloneNotSupportedException {
        return (GeneralNotificationSelection)super.clone();
    }
}
