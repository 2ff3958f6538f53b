package com.solledex.wallahamal.objects.poll;

import com.google.firebase.database.Exclude;

/**
 * The poll attached to a post. Firebase and Room keep only its id; the poll's data is loaded
 * separately and attached with setData.
 */
public class Poll {
    private int id;
    private PollData data;

    public Poll() {
    }

    public Poll(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Exclude
    public PollData getData() {
        return data;
    }

    @Exclude
    public void setData(PollData data) {
        this.data = data;
    }
}
