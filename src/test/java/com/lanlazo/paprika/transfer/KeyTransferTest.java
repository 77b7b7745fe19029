/*
 * Runs a send and a receive by key end to end against a TransferApiServer: SendTask uploads two
 * temp files and reports a six-digit key, and KeyReceiveTask uses that key to fetch the files into
 * the download folder under external storage. Recorder collects every listener call as
 * "type:state" and keeps the data of two states. idleUntil pumps the main looper between short
 * sleeps until a condition holds, so the tasks' reports are seen. Each test gets a fresh server
 * and sets the shared API key on BaseTask before any task starts, and tearDown stops the server.
 * Other tests cover resuming a partial temp file, an unknown key, and HttpFileServer starting
 * while its port is held.
 */
package com.lanlazo.paprika.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.lanlazo.paprika.transfer.http.HttpFileServer;
import com.lanlazo.paprika.transfer.server.TransferApiServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Send and receive by key through SendTask and KeyReceiveTask against the loopback API server.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyTransferTest {
    /**
     * Built in setUp with port 0 and the API key the tasks are given; its getBaseUrl is handed to
     * every task as PARAMETER_BASE_URL.
     */
    private TransferApiServer server;
    private Context context;

    /** Records every state a task reports, as "type:state". */
    private static final class Recorder implements StateListener {
        final List<String> states = new ArrayList<>();
        Object key;
        Object files;

        @Override
        public void onStateChanged(int type, int state, Object data) {
            states.add(type + ":" + state);
            // The data of state 2571 is kept as the key and that of 2574 as the received files; a
            // later report of the same state overwrites the earlier value.
            if (state == 2571) key = data;
            if (state == 2574) files = data;
        }

        /**
         * Any entry of type 1 counts as the end of the task, whatever its state number, so a
         * failing task also ends a wait.
         */
        boolean finished() {
            for (String s : states) if (s.startsWith("1:")) return true;
            return false;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new TransferApiServer(0, "test-api-key");
        server.start();
        // setApiKey is called on the class, so the key is held for every task; it must match the
        // server's key and be set before the first task starts.
        BaseTask.setApiKey("test-api-key");
        // The download folder lies under external storage, which has to read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FileSource source(File file) {
        return new FileSource() {
            public Uri getUri() { return Uri.fromFile(file); }
            public String getName() { return file.getName(); }
            public long getSize() { return file.length(); }
            // File.lastModified gives milliseconds; dividing by 1000 reports whole seconds.
            public long getLastModified() { return file.lastModified() / 1000; }
        };
    }

    /**
     * Checks the condition, idles the main looper and sleeps 20 ms, until it holds or millis of
     * real time pass; the final idle runs work queued after the last check. Running out of time
     * does not fail by itself, the caller's assertions do.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the two files and receives them by the key issued; returns the receiver's states. */
    private Recorder sendAndReceive(File[] sent) throws Exception {
        SendTask send = new SendTask(context, Arrays.asList(source(sent[0]), source(sent[1])));
        send.setParameter(BaseTask.PARAMETER_BASE_URL, server.getBaseUrl());
        Recorder sender = new Recorder();
        send.setListener(sender);
        send.start();
        // Waits for the key or for an end state, so a failed send stops the wait early and the
        // next assertion shows the recorded states.
        idleUntil(() -> sender.key != null || sender.finished(), 20000);
        String key = (String) sender.key;
        assertTrue("key " + key + " " + sender.states, key != null && key.matches("[0-9]{6}"));
        // Data 259 of the send is read as seconds; times 1000 it must lie after the current
        // millisecond clock.
        assertTrue((Long) send.getData(259) * 1000 > System.currentTimeMillis());

        KeyReceiveTask receive = new KeyReceiveTask(context, key);
        receive.setParameter(BaseTask.PARAMETER_BASE_URL, server.getBaseUrl());
        Recorder receiver = new Recorder();
        receive.setListener(receiver);
        receive.start();
        // The sender must also reach an end state, so the wait covers both tasks, with up to 60 s
        // for the two files.
        idleUntil(() -> receiver.finished() && sender.finished(), 60000);
        assertTrue(sender.states.toString(), sender.states.contains("1:257"));
        assertTrue(receiver.states.toString(), receiver.states.contains("1:257"));
        // The receiver's files data has one entry per sent file.
        assertEquals(2, ((TransferFile[]) receiver.files).length);
        return receiver;
    }

    private static File[] writeFiles(byte[][] contents) throws Exception {
        File dir = Files.createTempDirectory("send").toFile();
        // Seed 7 makes the contents the same on every run; the caller's arrays are filled in place
        // so the tests can compare against them.
        Random random = new Random(7);
        File[] files = {new File(dir, "one.mp3"), new File(dir, "two.mp3")};
        for (int i = 0; i < 2; i++) {
            random.nextBytes(contents[i]);
            Files.write(files[i].toPath(), contents[i]);
        }
        return files;
    }

    @Test
    public void keyIssuedForTwoFilesBringsBothIntoTheDownloadFolder() throws Exception {
        byte[][] contents = {new byte[300_000], new byte[70_001]};
        File[] sent = writeFiles(contents);
        sendAndReceive(sent);

        for (int i = 0; i < 2; i++) {
            assertArrayEquals(contents[i], Files.readAllBytes(new File(downloads(), sent[i].getName()).toPath()));
        }
    }

    @Test
    public void partlyReceivedFileResumesAtItsSize() throws Exception {
        byte[][] contents = {new byte[200_000], new byte[5_000]};
        File[] sent = writeFiles(contents);
        // The temp file of an earlier, broken receive: 1000 bytes that the sender does not send again.
        byte[] partial = new byte[1000];
        Arrays.fill(partial, (byte) 1);
        downloads().mkdirs();
        // A file named after the first one plus the temp suffix stands in the download folder
        // before the receive starts.
        Files.write(new File(downloads(), "one.mp3.sendanywhere").toPath(), partial);

        sendAndReceive(sent);

        // Expected first file: its first 1000 bytes are the partial's (all 1) and the rest are the
        // sender's from offset 1000, so the receive kept the existing bytes and appended from
        // their count.
        byte[] expected = contents[0].clone();
        System.arraycopy(partial, 0, expected, 0, partial.length);
        assertArrayEquals(expected, Files.readAllBytes(new File(downloads(), "one.mp3").toPath()));
        assertArrayEquals(contents[1], Files.readAllBytes(new File(downloads(), "two.mp3").toPath()));
    }

    private static File downloads() {
        return new File(Environment.getExternalStorageDirectory(), "SendAnywhere");
    }

    @Test
    public void sessionWhosePortWasTakenLeavesTheNextServerToClose() throws Exception {
        // The port is found free and then bound by the test, so the first session meets it in use.
        int port = HttpFileServer.findAvailablePort();
        // Another program holds the port while one session starts, so it runs without a server.
        try (ServerSocket taken = new ServerSocket(port)) {
            new HttpFileServer(context).start(1);
        }
        // Runs after the socket is closed, so this session can take the port.
        new HttpFileServer(context).start(1);
        // The second session's server was the only one counted, so it is closed and the port free.
        new ServerSocket(port).close();
    }

    @Test
    public void wrongKeyEndsWithNoSuchKeyAndError() throws Exception {
        // A six-digit key the server never issued.
        KeyReceiveTask receive = new KeyReceiveTask(context, "123456");
        receive.setParameter(BaseTask.PARAMETER_BASE_URL, server.getBaseUrl());
        Recorder receiver = new Recorder();
        receive.setListener(receiver);
        receive.start();
        idleUntil(receiver::finished, 20000);

        // Both entries must be present; their order is not checked.
        assertTrue(receiver.states.toString(), receiver.states.containsAll(Arrays.asList("2:532", "1:259")));
    }
}
