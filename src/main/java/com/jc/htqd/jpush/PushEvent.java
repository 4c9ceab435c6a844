/*
 * Immutable pair of a push event type and an optional url.
 */
package com.jc.htqd.jpush;

public class PushEvent {

    public final String url;
    public final String type;

    public PushEvent(String type, String url) {

        this.url = url;
        this.type = type;

    }

    public PushEvent(String type) {
        // The url is left null here.
        this(type, null);
    }

}
