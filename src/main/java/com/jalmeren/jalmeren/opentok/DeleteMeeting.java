package com.jalmeren.jalmeren.opentok;

/**
 * What the appointment list's rows ask of their screen: remove a meeting (or, with refresh, just
 * load the list again after a cancellation) and note that one is being joined.
 */
public interface DeleteMeeting {
    void deletemeeting(String meetingId, int position, boolean isJoin, boolean refresh);

    void joinMeeting(String meetingId, int position, boolean isJoin);
}
