/*
 * Tests the paycubec utils helpers under Robolectric: parameter joining and MD5 signing,
 * JsonGetter.syncGet against a local JDK HttpServer, app checks through shared preferences and the
 * shadow package manager, the install intent and toast, and the file name prefix filters. serve
 * answers every request with one fixed status and body, and appends the method and request body to
 * a StringBuilder so a test can assert what was sent.
 */
package com.velsalio.paycubec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.velsalio.paycubec.data.AppInstallDataHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signsSortedParamsAsLowercaseMd5() {
        List<NameValuePair> params = new ArrayList<NameValuePair>(Arrays.<NameValuePair>asList(
                new BasicNameValuePair("b", "2"), new BasicNameValuePair("a", "1")));
        // Pairs are joined as name=value with no separator, in name order. params.get(0) being "a"
        // shows that the list passed in was sorted in place.
        String joined = Tools.statisticParamsToString(params);
        assertEquals("a=1b=2", joined);
        assertEquals("a", params.get(0).getName());
        // md5("abc"): a known digest with leading-zero bytes in other inputs padded to 32 chars
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Sign.sign("abc"));
        // Even an empty input gives 32 hex characters.
        assertEquals(32, Sign.sign("").length());
    }

    /** Serves one reply with the given status and records the posted body. */
    private static HttpServer serve(final int status, final String reply, final StringBuilder posted) throws Exception {
        // Port 0 takes a free loopback port, and backlog 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs on the server's thread and records, for example, "POST a=1" before it
        // replies.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            posted.append(exchange.getRequestMethod()).append(' ')
                    .append(new String(readAll(in), "UTF-8"));
            byte[] body = reply.getBytes("UTF-8");
            // The length is sent up front, then the body is written and the stream closed to end
            // the exchange.
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        return server;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reading stops when read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }

    /**
     * Keeps whichever callback fired, so a test can check that only one of json and error is set.
     */
    private static final class Result implements JsonGetter.GetJsonListener {
        String json, error;
        public void onFail(String error) { this.error = error; }
        public void onSuccess(String json) { this.json = json; }
    }

    @Test
    public void syncGetPostsFormAndHandsBackTheBody() throws Exception {
        StringBuilder posted = new StringBuilder();
        HttpServer server = serve(200, "{\"ok\":1}", posted);
        try {
            Result result = new Result();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rule";
            // The assertions right after the call rely on syncGet calling the listener before it
            // returns.
            JsonGetter.syncGet(url, Arrays.<NameValuePair>asList(new BasicNameValuePair("sign", "x y"),
                    new BasicNameValuePair("name", "刀塔")), result);
            assertEquals("{\"ok\":1}", result.json);
            assertNull(result.error);
            // The form is sent as POST. A space becomes "+", and the UTF-8 bytes of the Chinese
            // name are percent-encoded.
            assertEquals("POST sign=x+y&name=%E5%88%80%E5%A1%94", posted.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void syncGetFailsOnErrorStatusAndOnRefusedConnection() throws Exception {
        HttpServer server = serve(500, "oops", new StringBuilder());
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rule";
        Result status = new Result();
        try {
            // A null parameter list is still sent.
            JsonGetter.syncGet(url, null, status);
        } finally {
            server.stop(0);
        }
        assertNull(status.json);
        // A 500 status goes to onFail with the 请求失败 prefix.
        assertTrue(status.error.startsWith("请求失败"));

        Result refused = new Result();
        // The server is stopped by now, so the connection is refused and the error carries a
        // different prefix.
        JsonGetter.syncGet(url, null, refused);
        assertNull(refused.json);
        assertTrue(refused.error.startsWith("请求的时候出现错误"));
    }

    @Test
    public void checksDownloadedInstalledAndPaycubeApps() {
        assertFalse(Tools.isAppDownloaded(app, "com.example.game"));
        // Storing the package under KEY_WAIT_FOR_INSTALL in those preferences is enough for
        // isAppDownloaded to return true.
        app.getSharedPreferences(AppInstallDataHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putStringSet(AppInstallDataHelper.KEY_WAIT_FOR_INSTALL,
                        new HashSet<String>(Arrays.asList("com.example.game"))).commit();
        assertTrue(Tools.isAppDownloaded(app, "com.example.game"));

        assertFalse(Tools.isAppInstalled(app, "com.example.game"));
        assertFalse(Tools.isAppIsPaycubeAppAndHasInstalled(app, "com.example.game"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.game";
        info.applicationInfo.metaData = new Bundle();
        // The package is marked with the boolean meta-data ispcrcmapp. Installing it in the shadow
        // package manager turns both installed checks true.
        info.applicationInfo.metaData.putBoolean("ispcrcmapp", true);
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(Tools.isAppInstalled(app, "com.example.game"));
        assertTrue(Tools.isAppIsPaycubeAppAndHasInstalled(app, "com.example.game"));
    }

    @Test
    public void installsApkAndShowsToast() {
        // The file does not need to exist; only the intent that is started is checked.
        Tools.installAppOperation(app, new File("/sdcard/game.apk"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The activity is started from the application context, not an activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        EasyToast.show(app, "done");
        assertEquals("done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filtersFilesByPrefix() {
        assertTrue(new PcOrNpcFileFilter().accept(new File("npc1")));
        // The prefix match is case-sensitive: "PC1" is rejected where "npc1" passes.
        assertFalse(new PcOrNpcFileFilter().accept(new File("PC1")));
        assertTrue(new PcPrefixFileFilter().accept(new File("pc1")));
        assertFalse(new NpcPrefixFileFilter().accept(new File("pc1")));
    }
}
