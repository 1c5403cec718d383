/*
 * Stand-in for the LoonAndroid library's ResponseEntity: the reply of one request.
 */
package com.loonandroid.pc.internet;

public class ResponseEntity {
    private final String content;

    ResponseEntity(String content) {
        this.content = content;
    }

    /** The reply's body, or null when the request failed. */
    public String getContentAsString() {
        return content;
    }
}
