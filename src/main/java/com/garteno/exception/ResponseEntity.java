/*
 * Immutable upload result built by Http: status 0 when a body arrived, 1 otherwise; the content is
 * exposed only through toString.
 */
package com.garteno.exception;

/**
 * 上传结果：status 为 0 表示已送达
 */
public class ResponseEntity {

    private final int status;
    private final String content;

    public ResponseEntity(int status, String content) {
        this.status = status;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ResponseEntity{status=" + status + ", content=" + content + "}";
    }
}
