/*
 * Logs in, copies the stored token into the request parameters and writes a PNG from the backend
 * into the cache directory. It then calls BaseService's post, get and upload methods, each with
 * its own what code, and waits until every callback has fired. A reply coded "0" reaches done with
 * its message, what and data. An unknown token sends the server's message to error on both the
 * JSON and the multipart paths. An upload to an unknown route also calls back, with no data.
 */
package com.bm.volley;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.Backend;

import com.bm.Tests;
import com.bm.util.SharePreferenceUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {
    private static final String URL = "http://crm.example:8070/app/appandroid/v1.0/";
    private final Map<String, String> params = new HashMap<>();
    private File photo;

    /** Keeps what the service handed over. */
    static class Result implements ServiceResponseCallback {
        /**
         * The fields hold whichever callback ran. what starts at -1, so a value never passed
         * through done stays recognisable.
         */
        String msg, data, error;
        int what = -1;
        boolean called;

        @Override
        public void done(String msg, int what, String data) {
            this.msg = msg;
            this.what = what;
            this.data = data;
            // called is set on both paths, so waiting on it ends whether the reply went to done or
            // to error.
            called = true;
        }

        @Override
        public void error(String msg) {
            error = msg;
            called = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Tests.login();
        Context app = RuntimeEnvironment.getApplication();
        // The token is read only after login, so the requests carry the one the backend issued.
        params.put("token", SharePreferenceUtil.get(app, "token", "").toString());
        photo = new File(app.getCacheDir(), "photo.png");
        // The file's bytes come from the backend's own PNG, so the stored upload can be compared
        // with them byte for byte.
        Files.write(photo.toPath(), Backend.png("photo"));
    }

    /** postMap, getMap and postFile reach the stand-in; code "0" hands message, what and data to done. */
    @Test
    public void repliesWithCodeZeroGoToDone() {
        BaseService service = new BaseService();
        Result post = new Result(), get = new Result(), file = new Result();
        service.postMap(URL + "userInfo", post, params, 3);
        service.getMap(URL + "userInfo?", get, params, 4);
        service.postFile(URL + "uploadFiles", file, "file", photo, params, 5);
        // The three requests run concurrently, so the test waits until all of them have answered,
        // in any order.
        Tests.waitFor(() -> post.called && get.called && file.called);

        assertEquals(3, post.what);
        assertTrue(post.data.contains("\"name\":\"王健\""));
        assertEquals(4, get.what);
        assertEquals(post.data, get.data);
        // The backend's request log confirms that getMap sent a GET rather than a POST.
        assertTrue(Backend.get().log.stream().anyMatch(r -> r.route.equals("userInfo") && r.method.equals("GET")));
        assertEquals("上传成功", file.msg);
        assertEquals(5, file.what);
        assertTrue(file.data.contains("photo.png"));
        // The upload is stored under the file's name with its exact bytes.
        assertArrayEquals(Backend.png("photo"), Backend.get().files.get("photo.png"));
    }

    /** Any other code hands the server's message to error, on the JSON and the multipart paths alike; so does a failed upload. */
    @Test
    public void otherCodesGoToError() {
        params.put("token", "unknown");
        BaseService service = new BaseService();
        Result post = new Result(), files = new Result(), failed = new Result();
        // This postMap call takes no what argument.
        service.postMap(URL + "userInfo", post, params);
        service.postFiles(URL + "uploadFiles", files, "file", Collections.singletonList(photo), params, 6);
        service.postFile(URL + "noSuchRoute", failed, "file", photo, params, 7);
        Tests.waitFor(() -> post.called && files.called && failed.called);
        // The failed upload calls back without filling data.
        assertNull(failed.data);

        assertEquals("请先登录", post.error);
        assertNull(post.data);
        assertEquals("请先登录", files.error);
        assertNull(files.data);
    }
}
