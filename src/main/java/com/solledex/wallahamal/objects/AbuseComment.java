/*
 * A comment carrying a report count, built either empty or by copying a plain Comment's fields
 * through its setters.
 */
package com.solledex.wallahamal.objects;

public class AbuseComment extends Comment {
    public int reportCount;

    public AbuseComment() {
    }

    /**
     * A null comment leaves every copied field at its default; reportCount is never copied and
     * starts at 0 either way.
     */
    public AbuseComment(Comment comment) {
        if (comment != null) {
            setTimestamp(comment.getTimestamp());
            setUserId(comment.getUserId());
            setUserImageUrl(comment.getUserImageUrl());
            setUserInput(comment.getUserInput());
            setUserName(comment.getUserName());
            setUid(comment.getUid());
            setUserType(comment.getUserType());
            setAdId(comment.getAdId());
        }
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

}
