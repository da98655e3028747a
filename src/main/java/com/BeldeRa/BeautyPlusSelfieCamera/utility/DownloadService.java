/*
 * Downloads a Sticker or a LayoutDefinition passed in as a Serializable extra. IntentService
 * handles queued intents one at a time on a worker thread, so the blocking network and file calls
 * here stay off the main thread. The worker rewrites the item's progress field as bytes arrive and
 * broadcasts the item after most chunks and once at the end. Receivers therefore see progress
 * rising, then 100 with local paths on success, or 0 after a failure. Any item that is not a
 * Sticker is treated as a LayoutDefinition.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.utility;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.BeldeRa.BeautyPlusSelfieCamera.model.LayoutDefinition;
import com.BeldeRa.BeautyPlusSelfieCamera.model.SaveSerializableFile;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Sticker;
import com.BeldeRa.BeautyPlusSelfieCamera.rest.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import okhttp3.ResponseBody;

/**
 * Downloads the images of a Sticker or a LayoutDefinition ("def") from the catalog server into the
 * app's private storage, one item at a time. Progress goes out as PROGRESS_BROADCAST_ACTION with
 * "def"; a complete item points at its local files and is saved with SaveSerializableFile.
 */
public class DownloadService extends IntentService {
    /**
     * Action of the local broadcasts that carry the item under DEF.
     */
    public static final String PROGRESS_BROADCAST_ACTION = "PROGRESS_BROADCAST_ACTION";
    public static final String DEF = "def";

    public DownloadService() {
        super("DownloadService");
    }

    public static void startDownload(Context context, Serializable def) {
        // Each call queues one intent; items are downloaded strictly one after another.
        context.startService(new Intent(context, DownloadService.class).putExtra(DEF, def));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Serializable def = intent.getSerializableExtra(DEF);
        try {
            if (def instanceof Sticker) {
                Sticker sticker = (Sticker) def;
                // The server path is replaced by the local path only after the whole file is
                // written, and the single file spans 0 to 100 percent.
                sticker.path = download(sticker.path, def, 0, 100);
                sticker.progress = 100;
                // The item is saved only on success, so a failure stores nothing.
                SaveSerializableFile.getInstance().addSticker(this, sticker);
            } else {
                LayoutDefinition definition = (LayoutDefinition) def;
                // The preview fills the first half of the progress and the overlay the second;
                // half of the overlay read shows 75.
                definition.previewPath = download(definition.previewPath, def, 0, 50);
                definition.overlayPath = download(definition.overlayPath, def, 50, 100);
                definition.progress = 100;
                SaveSerializableFile.getInstance().addLayoutDefinition(this, definition);
            }
        } catch (IOException e) {
            // A failed item goes back to not downloaded, so it can be tapped again.
            e.printStackTrace();
            setProgress(def, 0);
        }
        // Sent in both cases. This is the only broadcast that carries 100, and it is sent after
        // the local paths are set.
        sendProgress(def);
    }

    /**
     * Saves the server file at path under the app's files and returns the local path. Progress
     * runs from the "from" to the "to" percentage while the bytes arrive.
     */
    private String download(String path, Serializable def, int from, int to) throws IOException {
        // A missing body becomes an IOException, so onHandleIntent's catch resets the progress to
        // 0.
        ResponseBody body = ApiClient.getClient().download(path).execute().body();
        if (body == null) {
            throw new IOException("Not found: " + path);
        }
        File folder = new File(getFilesDir(), "catalog");
        // An existing folder is fine; the result of mkdirs is not checked.
        folder.mkdirs();
        // The file takes the last segment of the server path; for example, "a/b/x.png" is saved as
        // catalog/x.png.
        File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        // contentLength is −1 when unknown. The floor of 1 avoids dividing by zero, and min(read,
        // total) then caps the share, so such a download jumps straight to "to" after its first
        // chunk.
        long total = Math.max(1, body.contentLength());
        long read = 0;
        byte[] buffer = new byte[4096];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                read += n;
                // The arithmetic is done in long. For example, from 50, to 100, total 8000 and
                // read 4096 give 50 + 204800 / 8000 = 75.
                setProgress(def, from + (int) ((to - from) * Math.min(read, total) / total));
                // The chunk that completes a file is not broadcast here; for a sticker,
                // onHandleIntent's final broadcast reports completion once the path is set.
                if (read < total) {
                    sendProgress(def);
                }
            }
        }
        return file.getPath();
    }

    /**
     * Items that are not Stickers are cast to LayoutDefinition, matching the branch in
     * onHandleIntent.
     */
    private void setProgress(Serializable def, int progress) {
        if (def instanceof Sticker) {
            ((Sticker) def).progress = progress;
        } else {
            ((LayoutDefinition) def).progress = progress;
        }
    }

    private void sendProgress(Serializable def) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(PROGRESS_BROADCAST_ACTION).putExtra(DEF, def));
    }
}
