/*
 * Exercises the "renrenia" home screen: the device entry's routing, the service web page with its
 * downloads, history, location prompt and full-screen video, and the version check. Each test
 * points the system property renrenia.version.url at a local MockWebServer, so the check reads
 * whatever body the test enqueues. The property is restored and the server stopped after each
 * test. home() enqueues a version body and launches, waiting until PrefStore holds a non-empty
 * update version. Bodies of "1.1.77" match the installed version, as the last test shows, so they
 * keep the update dialog away.
 */
package app.lgb.com.renrenia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lgb.renrenia.R;
import com.renrenia.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.lgb.com.renrenia.device.MainActivity;
import app.lgb.com.renrenia.global.PrefStore;
import app.lgb.com.renrenia.global.UpdateConfig;
import app.lgb.com.renrenia.splash.DeviceActivity;
import app.lgb.webview.H5ChromeClient;
import app.lgb.webview.WebViewForH5;
import app.testing.DownloadsHost;
import app.testing.Fresh;
import app.testing.Gauge;
import app.testing.Screens;
import app.testing.Start;
import app.testing.Ui;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The home screen of the "renrenia" channel: its entries and tabs, the web pages, the version check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Stands in for the version host; it is started anew for each test.
     */
    private MockWebServer server;
    /**
     * Holds the property's previous value so that stopServer can put it back.
     */
    private String versionUrl;

    @Before
    public void freshApp() throws Exception {
        Fresh.app();
        server = new MockWebServer();
        server.start();
        versionUrl = System.getProperty("renrenia.version.url");
        System.setProperty("renrenia.version.url", server.url("/MeterApp/version.txt").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.setProperty("renrenia.version.url", versionUrl);
        server.shutdown();
    }

    /**
     * Enqueues the body the next version request gets, then launches and captures the screen under
     * the given name.
     */
    private Main2Activity home(String version, String screen) throws Exception {
        server.enqueue(new MockResponse().setBody(version));
        // The condition holds once the version check has put a non-empty version into PrefStore.
        // The test therefore goes on only after that check has run.
        return (Main2Activity) Start.launch(screen, () -> !TextUtils.isEmpty(PrefStore.getUpdateVersion()));
    }

    @Test
    public void theDeviceEntryOpensPairingOrTheBoundGauge() throws Exception {
        // With the default locale the bottom bar is gone and the service and sale entries are not
        // shown.
        Main2Activity home = home("1.1.77", "home-en");
        assertEquals(View.GONE, home.findViewById(R.id.rg_bottom).getVisibility());
        assertFalse(home.findViewById(R.id.ly_service).isShown());
        assertFalse(home.findViewById(R.id.ly_sale).isShown());
        Ui.tap(home, R.id.ly_device);
        // With no bound device the device entry starts pairing.
        assertEquals(DeviceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        DeviceBean bound = new DeviceBean();
        bound.setMac("00:11:22:33:44:55");
        PrefStore.setBoundDevice(bound);
        Ui.tap(home, R.id.ly_device);
        // Once a MAC is bound, the same entry starts the device screen instead.
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh", shadows = DownloadsHost.class)
    public void theServicePageLoadsDownloadsAndGoesBackThroughItsHistory() throws Exception {
        // Storage permissions are granted up front so the download goes ahead without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Main2Activity home = home("1.1.77", "home-zh");
        // In zh the bottom bar is shown, but the sale and mine tabs stay hidden.
        assertTrue(home.findViewById(R.id.rg_bottom).isShown());
        assertFalse(home.findViewById(R.id.rb_sale).isShown());
        assertFalse(home.findViewById(R.id.rb_mine).isShown());
        Ui.tap(home, R.id.ly_service);
        WebViewForH5 page = home.getSupportFragmentManager().findFragmentByTag(ServiceFragment.class.getName())
                .getView().findViewById(R.id.web_view_for_h5);
        // The service page opens on the index page of its host.
        assertEquals("http://203.0.113.10:9091/index", shadowOf(page).getLastLoadedUrl());

        // Acts as the web page starting a download of a PDF.
        shadowOf(page).getDownloadListener().onDownloadStart("http://127.0.0.1/manual.pdf", "test",
                "attachment; filename=manual.pdf", "application/pdf", 1000);
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is enqueued. It allows both Wi-Fi and mobile networks.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse("http://127.0.0.1/manual.pdf"), shadowOf(request).getUri());
        assertEquals(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE,
                shadowOf(request).getAllowedNetworkTypes());
        // the system finishes the download and says so
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The extra 0 is the first enqueued request's id. DownloadsHost answers a successful
        // request at that id with its file and type.
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Gauge.idle();
        // The app opens the finished file with an ACTION_VIEW whose data ends in the downloaded
        // name.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("manual.pdf", viewer.getData().getLastPathSegment());

        // a file no installed app opens: nothing starts and the app stays up
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an activity that nothing resolves throws. A second
        // download of an unknown type, id 1, tests that path.
        shadowOf(page).getDownloadListener().onDownloadStart("http://127.0.0.1/data.bin", "test",
                "attachment; filename=data.bin", "application/x-unknown", 1000);
        shadowOf(shadowOf(downloads).getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        Gauge.idle();
        // Nothing started, and the test reaching this line shows no exception escaped.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Two history entries with canGoBack true: the first back goes back in the page and leaves
        // home open.
        shadowOf(page).pushEntryToHistory("http://203.0.113.10:9091/index");
        shadowOf(page).pushEntryToHistory("http://203.0.113.10:9091/manuals");
        shadowOf(page).setCanGoBack(true);
        home.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(home.isFinishing());
        // With no history left, back finishes the activity.
        shadowOf(page).setCanGoBack(false);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void aServicePageAsksBeforeUsingTheLocationAndBackEndsItsFullScreenVideo() throws Exception {
        Main2Activity home = home("1.1.77", "home-service");
        Ui.tap(home, R.id.ly_service);
        WebViewForH5 page = home.getSupportFragmentManager().findFragmentByTag(ServiceFragment.class.getName())
                .getView().findViewById(R.id.web_view_for_h5);
        H5ChromeClient client = page.getWebChromeClient();

        List<Boolean> answers = new ArrayList<>();
        // The callback records each allow answer it gets, so the test can see whether the app
        // answered and how.
        client.onGeolocationPermissionsShowPrompt("http://203.0.113.10:9091/", (origin, allow, retain) -> answers.add(allow));
        Gauge.idle();
        // After idling there is still no answer, so the app is waiting on the user rather than
        // deciding itself.
        assertTrue(answers.isEmpty());
        Screens.save(home, "service-location");
        // Cancel answers exactly once, with allow false.
        Ui.tap(home, "Cancel");
        assertEquals(List.of(false), answers);

        // A one-element array lets the lambda set the flag.
        boolean[] ended = {false};
        // While the video is full screen, back calls its hide callback and does not finish the
        // activity.
        client.onShowCustomView(new View(home), () -> ended[0] = true);
        home.onBackPressed();
        assertTrue(ended[0]);
        assertFalse(home.isFinishing());
        client.onHideCustomView();   // the page then leaves full screen itself
    }

    @Test
    public void aNewerVersionOffersTheUpdatePageAndTheSameOneDoesNot() throws Exception {
        // Registers an app that resolves the update URL, so the view intent has a target to offer
        // in the chooser.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(UpdateConfig.getUpdateUrl())), browser);

        // "1.1.78" is newer than the installed version, so the update dialog shows.
        Main2Activity home = home("1.1.78", "home-update");
        // Confirms the check asked the mock server at the path set in the property.
        assertEquals("/MeterApp/version.txt", server.takeRequest().getPath());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Ui.tap(home, "Update");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The chooser's string is the failure message, so a wrong intent shows itself.
        assertEquals(String.valueOf(chooser), Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a view intent on the update URL.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Uri.parse(UpdateConfig.getUpdateUrl()), view.getData());

        Start.close(home);
        // Clears the recorded dialog, so a null below means this launch showed none.
        ShadowDialog.reset();
        // Emptying the stored version makes home()'s wait condition false again, so it waits for
        // this launch's own check.
        PrefStore.setUpdateVersion("");
        home("1.1.77", "home-same-version");
        assertNull(ShadowDialog.getLatestDialog());

        // an installed build newer than the one offered: no update either
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionName = "1.1.80";
        PrefStore.setUpdateVersion("");
        home("1.1.78", "home-older-offer");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
