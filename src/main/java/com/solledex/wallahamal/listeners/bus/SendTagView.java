/*
 * Event carrying a circular avatar image view, stored from the constructor argument and returned
 * unchanged.
 */
package com.solledex.wallahamal.listeners.bus;

import de.hdodenhof.circleimageview.CircleImageView;

public class SendTagView {
    private CircleImageView avatar;

    public SendTagView(CircleImageView flipLayout) {
        avatar = flipLayout;
    }

    public CircleImageView getAvatar() {
        return avatar;
    }
}
