package com.solledex.wallahamal.objects.poll;

import com.google.gson.annotations.SerializedName;

/**
 * The poll server's answer: a result ("success" when it worked) and the poll's data.
 */
public class PollResponse {
    @SerializedName("result")
    private String result;
    @SerializedName("data")
    private PollData pollData;

    public String getResult() {
        return result;
    }

    public PollData getPollData() {
        return pollData;
    }
}
