/*
 * Robolectric tests for ImagePreviewActivity, which shows the image named by the "nimasile" extra
 * and can download it. Before each test a loopback HTTP server serves a PNG from the app's
 * resources. Each test starts the activity through the whole lifecycle, then drives clicks and
 * permission answers. waitFor idles the main looper so results from background work arrive there.
 * After each test the server is stopped and Glide is torn down, so no port or Glide instance
 * carries over to the next test.
 */
package com.fensazo.mgfy.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.contant.Constants;
import com.fensazo.mgfy.weight.LoadingDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {
    /**
     * Order matters, because assertArrayEquals compares element by element, so the activity must
     * ask for write before read.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private HttpServer server;
    private String url;

    @Before
    public void serveImage() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/mctp_t.png"));
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pet.png", exchange -> {
            // The length is sent up front, so the client reads exactly the file's bytes.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pet.png";
    }

    @After
    public void stop() {
        server.stop(0);
        Glide.tearDown();
    }

    private static Activity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class);
        // setup() runs create, start, resume and making the view visible, so BaseActivity's init
        // hooks have all run before get() returns.
        return Robolectric.buildActivity(ImagePreviewActivity.class, intent.putExtra("nimasile", url)).setup().get();
    }

    /** Runs the main looper while background work finishes, for up to 10 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 000 ms limit. When time runs out the loop just returns
        // without failing, so callers assert the condition again afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void previewShowsTheImageAndDisCloses() throws Exception {
        Activity activity = start(url);
        ImageView img = activity.findViewById(R.id.img);
        waitFor(() -> img.getDrawable() != null);
        assertTrue(img.getDrawable() != null);
        // The status bar must carry the main_title color, compared as a resolved color value.
        assertEquals(activity.getResources().getColor(R.color.main_title), activity.getWindow().getStatusBarColor());
        activity.findViewById(R.id.dis).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyExtraLoadsNothing() throws Exception {
        // An empty extra must start no load, so the view still has no drawable once the looper is
        // drained.
        Activity activity = start("");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ImageView) activity.findViewById(R.id.img)).getDrawable());
    }

    /** Taps 下载 and answers the storage request with the given result. */
    private void download(int answer) {
        Activity activity = start(url);
        activity.findViewById(R.id.xiazai).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 2222 is the storage request code the activity must use, and the answer below goes back
        // under the same code so its handler reacts.
        assertEquals(2222, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // One result per requested permission, both the same answer.
        activity.onRequestPermissionsResult(2222, STORAGE, new int[]{answer, answer});
    }

    @Test
    public void grantedDownloadSavesPngAndNamesFolder() throws Exception {
        // The grant is recorded in the application shadow too, so later permission checks pass and
        // not only the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        download(PackageManager.PERMISSION_GRANTED);
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在下载", shadowOf(loading).getMessage().toString());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast must name the save folder, and by then the loading dialog must be closed.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Constants.storage));
        assertFalse(loading.isShowing());

        // The path is taken from the media scanner's record, so the test also proves that the file
        // was handed to the scanner.
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(Constants.storage, saved.getParent());
        // The name is only digits plus .png, for example 12345.png.
        assertTrue(saved.getName().matches("\\d+\\.png"));
        // Bytes 1 to 3 of every PNG file spell PNG, so this checks that image data was written
        // rather than, say, an error body.
        assertEquals("PNG", new String(Files.readAllBytes(saved.toPath()), 1, 3));
    }

    @Test
    public void failedFetchSavesNothingAndSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // This turns the path into /none.png, which has no server context, so the server answers
        // 404 and the fetch fails.
        url = url.replace("pet", "none");
        download(PackageManager.PERMISSION_GRANTED);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void refusedDownloadFetchesAndSavesNothing() throws Exception {
        // No grant is given to the shadow, so the refusal must stop everything before the loading
        // dialog, the fetch or any toast.
        download(PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }
}
