/*
 * Checks Tools' HTTP helpers and form encoding. POST and GET to an unknown path return the code
 * 404 and an empty body, and a port with nothing listening gives code 0.
 */
package solveren.infoanoir.com.solveren.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;

import solveren.infoanoir.com.solveren.Launch;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void aReplyOtherThan200GivesItsCodeAndNoReplyGivesZero() throws Exception {
        String host = Launch.backend();
        assertArrayEquals(new String[]{"404", ""}, Tools.API_HTTP(host + "/missing", "plant_name", "x", null, null));
        assertArrayEquals(new String[]{"404", ""}, Tools.API_HTTP_GET(host + "/missing"));

        int port;
        // Binding port 0 gets a free port; closing the socket right away leaves nothing listening
        // there.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        assertArrayEquals(new String[]{"0", ""}, Tools.API_HTTP_GET("http://127.0.0.1:" + port + "/"));
    }

    @Test
    public void theFormIsUrlEncoded() throws Exception {
        HashMap<String, String> form = new HashMap<>();
        form.put("plant_name", "a b&c=د");
        // Space becomes +, & becomes %26, = becomes %3D and the non-ASCII letter becomes its two
        // UTF-8 bytes.
        assertEquals("plant_name=a+b%26c%3D%D8%AF", Tools.getPostDataString(form));
    }
}
