package com.solledex.pikudaoref.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the place search: {"data": [place, ...]}.
 */
public class PikudAorefSearchResult {

    @SerializedName("data")
    private List<PikudAorefSearchItem> data;

    public List<PikudAorefSearchItem> getData() {
        return data;
    }
}
