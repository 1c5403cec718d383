/*
 * Stand-in for the LoonAndroid library's ResponseEntity: the reply of one request.
 */
package com.loonandroid.pc.internet;

public class ResponseEntity {
    private final String url;
    private final int status;
    private final String content;

    ResponseEntity(String url, int status, String content) {
        this.url = url;
        this.status = status;
        this.content = content;
    }

    /** The reply's body, or null when the request failed. */
    public String getContentAsString() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ResponseEntity{url=" + url + ", status=" + status + ", content=" + content + "}";
    }
}
