// Stand-in for the OpenTok SDK's Stream (com.opentok.android): a published video stream of a session.
package com.opentok.android;

public class Stream {
    private final String streamId;
    private final String name;

    public Stream(String streamId, String name) {
        this.streamId = streamId;
        this.name = name;
    }

    public String getStreamId() { return streamId; }
    public String getName() { return name; }
}
