/*
 * Plain holder for one news comment's user name, text and time, tied to its activity.
 */
package com.lorririo.dotavideostation;

class NewsComment {

    NewsComment(ActivityNewsComment activitynewscomment) {
        owner = activitynewscomment;
    }

    public String username;

    public String content;

    public String time;

    final ActivityNewsComment owner;
}
