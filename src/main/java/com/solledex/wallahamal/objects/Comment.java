package com.solledex.wallahamal.objects;

import com.google.firebase.database.Exclude;

/**
 * A comment on a post as stored in Firebase, which maps it through the getters and setters. uid is
 * the comment's Firebase key, set after reading. Type 6 marks a comment row.
 */
public class Comment implements PostRecyclerItems {
    private String uid;
    private String userId;
    private String userName;
    private String userImageUrl;
    private String userInput;
    private int userType;
    public long timestamp;
    private String adId;

    public Comment() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getUserInput() {
        return userInput;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    @Exclude
    public String getUniqueKey() {
        return "comment_" + uid;
    }

    @Override
    @Exclude
    public int getType() {
        return 6;
    }
}
