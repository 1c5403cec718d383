/*
 * Adapts FastHttp's multipart upload to this package's callback. stop() is forwarded unchanged,
 * and each response becomes a ResponseEntity whose status is 0 when the body text is non-null and
 * 1 otherwise, so a null body gives status 1 with null content.
 */
package com.garteno.exception;

import com.loonandroid.pc.internet.FastHttp;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 以 multipart 表单上传，结果在主线程回调
 */
public class Http {

    public static void ajaxForm(String url, LinkedHashMap<String, String> params, HashMap<String, File> files, final AjaxCallBack callBack) {
        FastHttp.ajaxForm(url, params, files, null, new com.loonandroid.pc.internet.AjaxCallBack() {
            @Override
            public boolean stop() {
                return callBack.stop();
            }

            @Override
            public void callBack(com.loonandroid.pc.internet.ResponseEntity entity) {
                String content = entity.getContentAsString();
                callBack.callBack(new ResponseEntity(content != null ? 0 : 1, content));
            }
        });
    }
}
