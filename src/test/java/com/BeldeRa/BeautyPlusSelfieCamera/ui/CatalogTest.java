/*
 * Runs the app's catalog calls against a local HTTP server that serves the files under
 * stubs/server/data, with ApiClient.BASE_URL pointed at the port it picked. Replies come back
 * later and post to the main looper, so await polls with short sleeps while idling the looper. The
 * tests cover three areas: downloading a sticker and a layout through DownloadService and then
 * seeing them in the editors, count queries answered from the cached full frame list once the
 * server is gone, and error and no-network snackbars. A last test checks which screens act on
 * download progress broadcasts. setUp clears ApiActivity's static lists so one test's data cannot
 * answer the next.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.ApiActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.model.LayoutDefinition;
import com.BeldeRa.BeautyPlusSelfieCamera.model.SaveSerializableFile;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Sticker;
import com.BeldeRa.BeautyPlusSelfieCamera.rest.ApiClient;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.DownloadService;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ICallbackResult;
import com.seu.magicfilter.utils.ICallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import catalog.CatalogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server calls and downloads through the catalog server stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * Filled by the callbacks in the order replies arrive; tests wait on its size and read entries
     * by index.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back for BASE_URL.
        server = CatalogServer.start(0, new File("stubs/server/data"));
        ApiClient.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        // These static lists outlive a test in the same JVM; left set, a list cached by an earlier
        // test would answer without a server call.
        ApiActivity.layoutDefinitionsAll = null;
        ApiActivity.layoutDefinitionsForStickers = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Runs callbacks that were still posted when the server stopped, so they finish inside
        // this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 500 polls 10 ms apart, about 5 s, idling the main looper each time so posted callbacks
     * run; the final assert fails the test if the condition never held.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string; used
     * to find snackbar text in the decor view.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores either the parsed object or the failure message, so a test can tell which path ran by
     * the entry's type.
     */
    private final ICallbackResult collect = new ICallbackResult() {
        @Override
        public void onSuccess(Object object) {
            results.add(object);
        }

        @Override
        public void onFailure(String message) {
            results.add(message);
        }
    };

    /** Runs the download the screen asked for, as the service would, and waits for the saved item. */
    private static void download(Callable<Boolean> saved) throws Exception {
        // The screen only starts the service; Robolectric records the intent instead of running
        // it, so the test takes it back here.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        // Builds the service with the recorded intent and delivers it as start id 1; await covers
        // any part of the save that completes later.
        Robolectric.buildIntentService(DownloadService.class, intent).create().startCommand(0, 1);
        await(saved);
    }

    private static View item(Activity activity, int list, int position) throws Exception {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(list);
        // A RecyclerView binds holders only once its adapter is set and a layout pass has run, and
        // both may follow a server reply, so this waits for the holder.
        await(() -> recyclerView.getAdapter() != null && recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void stickerFromLibraryShowsInProEditsStrip() throws Exception {
        ArrayList<String> photo = new ArrayList<>(Arrays.asList(ProEditTest.photo("a.jpg", false, 1000)));
        // SubActivity hosts the screen named by the intent action; here that is the ProEdit
        // editor.
        ActivityController<SubActivity> editor = Robolectric.buildActivity(SubActivity.class, new Intent()
                .setAction(ProEdit.class.getName()).putStringArrayListExtra("selected_images", photo)).setup();
        editor.get().findViewById(R.id.btnServerFrames).performClick();
        StickerLibActivity library = Robolectric.buildActivity(StickerLibActivity.class,
                shadowOf(editor.get()).getNextStartedActivityForResult().intent).setup().get();
        // Position 4 is the fifth category, the one the server adds beyond the four built in.
        item(library, R.id.rvCategories, 4).performClick();
        assertEquals("Hearts", ((TextView) item(library, R.id.rvCategories, 4)).getText().toString());
        TextView state = (TextView) item(library, R.id.rvStickers, 0).findViewById(R.id.name);
        // Before download the sticker's label reads the download string; afterwards it is blank.
        assertEquals(library.getString(R.string.download), state.getText().toString());
        item(library, R.id.rvStickers, 0).performClick();
        // Waits until sticker 950, the one tapped, is recorded as downloaded.
        download(() -> SaveSerializableFile.getInstance().isDownloadedSticker(library, 950));
        assertEquals("", ((TextView) item(library, R.id.rvStickers, 0).findViewById(R.id.name)).getText().toString());

        library.finish();
        // The pause and resume lets the editor pick up the new sticker before its strip is opened.
        editor.pause().resume();
        editor.get().findViewById(R.id.stickers).performClick();
        item(editor.get(), R.id.rvFramesCategory, 4).performClick();
        item(editor.get(), R.id.rvFrames, 0).performClick();
        // One tap on the downloaded sticker adds exactly one view to the stickertext container.
        assertEquals(1, ((ViewGroup) editor.get().findViewById(R.id.stickertext)).getChildCount());
    }

    @Test
    public void downloadedLayoutLeadsTheCollageStrip() throws Exception {
        ArrayList<String> photo = new ArrayList<>(Arrays.asList(ProEditTest.photo("a.jpg", false, 1000)));
        ActivityController<SubActivity> collage = Robolectric.buildActivity(SubActivity.class, new Intent()
                .setAction(PhotoMagezineFrag.class.getName()).putStringArrayListExtra("selected_images", photo)).setup();
        collage.get().findViewById(R.id.btnServerFrames).performClick();
        SubActivity server = Robolectric.buildActivity(SubActivity.class, shadowOf(collage.get()).getNextStartedActivity()).setup().get();
        // Tapping position 10 starts the download of layout 101, awaited below.
        item(server, R.id.recyclerView, 10).performClick();
        download(() -> SaveSerializableFile.getInstance().isDownloaded(server, 101));
        assertEquals("", ((TextView) item(server, R.id.recyclerView, 10).findViewById(R.id.name)).getText().toString());

        server.finish();
        // On resume the collage shows the new layout first; its preview is drawn 600 px wide and
        // 800 px tall.
        collage.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) collage.get().findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(600, shown.getWidth());
        assertEquals(800, shown.getHeight());
    }

    @Test
    public void framesByCountComeFromServerUntilTheFullListIsCached() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ICallBack byCount = new ICallBack() {
            @Override
            public void onComplete(Object object) {
                results.add(object);
            }
        };
        // For a count of 2 the server data answers layouts 101 and 103, in that order.
        activity.getFrames(2, null, byCount);
        await(() -> results.size() == 1);
        List<LayoutDefinition> two = (List<LayoutDefinition>) results.get(0);
        assertEquals(Arrays.asList(101, 103), Arrays.asList(two.get(0).layoutID, two.get(1).layoutID));

        // Loading the full list caches it for later count queries.
        activity.getFrames(null, collect);
        await(() -> results.size() == 2);
        // With the server down, the count-3 query can only be answered from the cached list;
        // results.get(2) is read without awaiting, so that answer arrives synchronously.
        server.stop(0);
        activity.getFrames(3, null, byCount);
        assertEquals(102, (int) ((List<LayoutDefinition>) results.get(2)).get(0).layoutID);
    }

    @Test
    public void stoppedServerOrNoNetworkShowSnackbars() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stopped before the call, so the request fails, collect receives a String message, and a
        // snackbar shows.
        server.stop(0);
        activity.getStickers(null, collect);
        await(() -> results.size() == 1);
        assertTrue(results.get(0) instanceof String);
        assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.something_went_wrong)));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(ConnectivityManager.class);
        // With no active network, getFrames never calls back (results stays at one entry) and
        // shows the no-network snackbar instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.getFrames(null, collect);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.no_network)));
    }

    @Test
    public void progressReachesOnlyTheScreenThatShowsThatKind() {
        // listed is the object held in the static sticker list; progress is a separate object with
        // the same id and path, as a broadcast would carry it.
        Sticker listed = new Sticker(900, 2, "Cat", "images/sticker_900.png");
        Sticker noId = new Sticker(0, 2, "Cat", "x");
        // An entry with a null id sits ahead of the match, so matching by id must step over nulls
        // and leave that entry's path alone.
        noId.id = null;
        ApiActivity.layoutDefinitionsForStickers = new ArrayList<>(Arrays.asList(noId, listed));
        Sticker progress = new Sticker(900, 2, "Cat", "images/sticker_900.png");
        progress.progress = 40;
        Application app = RuntimeEnvironment.getApplication();

        // A GalleryFragment screen is open when the first broadcast is sent; sticker progress must
        // not reach listed through it.
        Robolectric.buildActivity(SubActivity.class, new Intent().setAction(GalleryFragment.class.getName())).setup();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(DownloadService.PROGRESS_BROADCAST_ACTION).putExtra(DownloadService.DEF, progress));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, listed.progress);

        // Only created, not resumed, so the receiver that updates listed is one registered by
        // onCreate.
        Robolectric.buildActivity(StickerLibActivity.class).create();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(DownloadService.PROGRESS_BROADCAST_ACTION).putExtra(DownloadService.DEF, progress));
        // A LayoutDefinition broadcast reaches the same screen, which must pass over that kind
        // without failing.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(DownloadService.PROGRESS_BROADCAST_ACTION)
                .putExtra(DownloadService.DEF, new LayoutDefinition(5, null, null, "p", "o", 1, 1, 1)));
        shadowOf(Looper.getMainLooper()).idle();
        // The matching sticker takes progress 40 from the broadcast, and the null-id entry keeps
        // its path "x".
        assertEquals(40, listed.progress);
        assertEquals("x", noId.path);
    }
}
