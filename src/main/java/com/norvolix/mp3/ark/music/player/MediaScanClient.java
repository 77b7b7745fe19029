/*
 * Passes the files just received to the media scanner. When all expected scans have reported back,
 * it tears the connection down and tells MediaLibraryNotifier observers that the library changed.
 * ReceiveCallback creates the connection with this client and connects it when a receive finishes.
 * onMediaScannerConnected then requests a scan of each path in pendingPaths, and onScanCompleted
 * counts the replies.
 */
package com.norvolix.mp3.ark.music.player;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

class MediaScanClient
    implements MediaScannerConnection.MediaScannerConnectionClient
{
    int expectedCount;
    final ReceiveCallback owner;
    int scannedCount;

    MediaScanClient(ReceiveCallback receivecallback)
    {
        owner = receivecallback;
        scannedCount = 0;
    }

    @Override
    public void onMediaScannerConnected()
    {
        // The count is fixed at connect time. With 3 paths, the teardown runs on the third
        // onScanCompleted. The loop walks a copy, as the scan callbacks clear pendingPaths.
        expectedCount = owner.owner.pendingPaths.size();
        Iterator iterator = new ArrayList(owner.owner.pendingPaths).iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            String s = (String)iterator.next();
            owner.owner.markPathScanning(s);
            // A null MIME type leaves the scanner to infer the type from the file itself.
            owner.owner.scannerConnection.scanFile(s, null);
        } while(true);
    }

    @Override
    public void onScanCompleted(String s, Uri uri)
    {
        Log.i("PiPowerShare", (new StringBuilder()).append("Scanned ").append(s).append(":").toString());
        Log.i("PiPowerShare", (new StringBuilder()).append("-> uri=").append(uri).toString());
        // Completions are counted whatever the path and even when uri is null (a failed scan), so
        // failures still count toward expectedCount.
        scannedCount = 1 + scannedCount;
        if(scannedCount == expectedCount)
        {
            owner.owner.pendingPaths.clear();
            owner.owner.scannerConnection.disconnect();
            MediaLibraryNotifier.getInstance().notifyChanged();
            MediaLibraryNotifier.getInstance().notifyObservers();
        }
    }
}
