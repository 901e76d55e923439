/*
 * Checks the app's feedback path end to end against a local FeedbackServer. The feedback screen
 * stores an entry and queues FeedbackWorker, and the worker posts pending entries and clears those
 * the server accepts. setUp starts the server with the app's own token and a synchronous
 * WorkManager, so queued work runs during the click. tearDown stops the server and closes the work
 * database, so the next test can reuse the port.
 */
package ixrator.puzzle.solitaire.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.sylevel.feedback.network.FeedbackWorker;
import com.sylevel.feedback.network.FileUploadWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import feedbackserver.FeedbackServer;
import h3.FeedbackDatabase;
import ixrator.puzzle.solitaire.R;
import j3.FeedbackEntry;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replaced in the offline test by a server restarted on the same port; tearDown stops
     * whichever instance is current.
     */
    private FeedbackServer server;

    @Before
    public void setUp() throws Exception {
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        server = FeedbackServer.start(FeedbackServer.DEFAULT_PORT, context.getString(R.string.feedback_app_token));
    }

    @After
    public void tearDown() {
        server.stop();
        WorkManagerTestInitHelper.closeWorkDatabase();
    }

    @Test
    public void sendingFromTheScreenReachesTheServerOnlyWithAMessage() throws Exception {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        EditText message = activity.findViewById(R.id.feedback_message);
        // Sending with an empty message sets an error on the field and queues nothing.
        shadowOf(activity).clickMenuItem(R.id.action_send_feedback);
        assertTrue(message.getError() != null);
        assertEquals(0, queued());

        message.setText("Too few undo steps");
        shadowOf(activity).clickMenuItem(R.id.action_send_feedback);
        // With a message, one work item is queued and, being synchronous, has already reached the
        // server.
        assertEquals(1, queued());
        assertEquals(1, server.getEntries().size());
        // endsWith lets the posted message carry text before the player's words.
        assertTrue(server.getEntries().get(0).getString("message").endsWith("Too few undo steps"));
        assertEquals("ixrator.puzzle.solitaire", server.getEntries().get(0).getString("package"));
        // Entries the server accepted are removed from the local store.
        assertTrue(FeedbackDatabase.companion.getPendingEntries(context).isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoSendsWhileTheServerIsDownReachItOnceEach() throws Exception {
        // Both sends are queued while nothing listens on the port.
        server.stop();
        for (String text : new String[]{"one", "two"}) {
            FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
            ((EditText) activity.findViewById(R.id.feedback_message)).setText(text);
            shadowOf(activity).clickMenuItem(R.id.action_send_feedback);
        }
        server = FeedbackServer.start(FeedbackServer.DEFAULT_PORT, context.getString(R.string.feedback_app_token));
        int waiting = 0;
        for (WorkInfo work : WorkManager.getInstance(context).getWorkInfosByTag(FeedbackWorker.class.getName()).get()) {
            // the second send waits for the first, so the two never post the same entries together
            waiting += work.getState() == WorkInfo.State.BLOCKED ? 1 : 0;
            // Marking the initial delay as met lets each work item run now that the server is
            // back.
            WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(work.getId());
        }
        // One of the two items was blocked behind the other, and the server ends with two entries,
        // one per send.
        assertEquals(1, waiting);
        assertEquals(2, server.getEntries().size());
    }

    @Test
    public void feedbackWorkerKeepsEntriesUnlessTheServerTakesThem() {
        // One pending entry for the worker to post.
        FeedbackDatabase.companion.store(context, new FeedbackEntry(0, "s", "m", 4F, "p", "1", 1L));
        // A token the server rejects gives retry and keeps the entry.
        assertEquals(ListenableWorker.Result.retry(), run(FeedbackWorker.class, "other-app", null));
        assertEquals(1, FeedbackDatabase.companion.getPendingEntries(context).size());
        // Without a token the worker fails outright.
        assertEquals(ListenableWorker.Result.failure(),
                run(FeedbackWorker.class, null, null));
        // With the app's token the entry is posted and removed.
        assertEquals(ListenableWorker.Result.success(),
                run(FeedbackWorker.class, context.getString(R.string.feedback_app_token), null));
        assertEquals("m", server.getEntries().get(0).optString("message"));
        assertTrue(FeedbackDatabase.companion.getPendingEntries(context).isEmpty());
    }

    @Test
    public void fileUploadWorkerSendsTheFileWithUuidAndDevice() throws Exception {
        File file = File.createTempFile("log", ".txt");
        // Includes 0xff and CR LF, so the byte comparison below catches any change to non-text
        // bytes.
        Files.write(file.toPath(), new byte[]{1, 2, (byte) 0xff, 13, 10});
        String token = context.getString(R.string.feedback_app_token);
        // Without a file path the upload fails.
        assertEquals(ListenableWorker.Result.failure(), run(FileUploadWorker.class, token, null));
        assertEquals(ListenableWorker.Result.success(), run(FileUploadWorker.class, token, file.getPath()));
        FeedbackServer.Upload upload = server.getUploads().get(0);
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(file.toPath()), upload.file));
        // The uuid field carries the installation id.
        assertEquals(o3.InstallationId.get(context), upload.fields.get("uuid"));
        assertTrue(upload.fields.containsKey("device"));
    }

    /**
     * Counts work items tagged with the FeedbackWorker class name.
     */
    private int queued() throws Exception {
        return WorkManager.getInstance(context).getWorkInfosByTag(FeedbackWorker.class.getName()).get().size();
    }

    /**
     * packageName is always set; appToken and filePath are set only when given, so null tests a
     * missing key.
     */
    private ListenableWorker.Result run(Class<? extends Worker> worker, String token, String filePath) {
        Data.Builder input = new Data.Builder().putString("packageName", "ixrator.puzzle.solitaire");
        if (token != null) {
            input.putString("appToken", token);
        }
        if (filePath != null) {
            input.putString("filePath", filePath);
        }
        // doWork runs the worker on the calling thread and returns its result.
        return TestWorkerBuilder.from(context, worker, Executors.newSingleThreadExecutor())
                .setInputData(input.build()).build().doWork();
    }
}
