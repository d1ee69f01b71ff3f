/*
 * Calls HttpRequestFile directly, with no screen, and checks the HttpResult its callback gets from
 * the test server. answer() gives the request a listener that stores the result, then polls until
 * one has arrived and returns it.
 */
package com.dalvorix.hqg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequestFile;
import com.bralevo.lib.http.HttpResult;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** HttpRequestFile: a form post and a file upload (files as upfile[]) to the home server. */
public class HttpRequestFileTest extends AppTest {
    private static HttpResult<?> answer(java.util.function.Consumer<HttpCallBackListener<Object>> request) throws Exception {
        // A one-element array holds the result because a lambda cannot assign a local variable;
        // only the first element is used.
        HttpResult<?>[] got = new HttpResult<?>[1];
        request.accept(result -> got[0] = result);
        AppDriver.until("an answer", () -> got[0] != null);
        return got[0];
    }

    @Test
    public void postSendsTheForm() throws Exception {
        AppDriver.loggedIn(server, "13800138000");
        Map<String, String> params = new HashMap<>();
        params.put("username", "13800138000");
        params.put("password", "1");
        params.put("content", "页面打不开");
        // Feedback is sent as a form post; the server's message comes back in errmsg.
        HttpResult<?> result = answer(l -> HttpRequestFile.getSingle().post("apisc/feedback", params, null, l));
        assertEquals("问题反馈提交成功", result.errmsg);
    }

    @Test
    public void postFileUploadsEachFile() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, (byte) 0xff});
        // The server answers with a list of urls of the stored files; fetching the first gives
        // back exactly the bytes written.
        HttpResult<?> result = answer(l -> HttpRequestFile.getSingle().postFile("appweb/upload", new HashMap<>(),
                Collections.singletonMap("a.png", photo), String.class, l));
        assertEquals(0, result.errcode);
        String url = (String) ((List<?>) result.data).get(0);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, (byte) 0xff}, in.readAllBytes());
        }
    }
}
