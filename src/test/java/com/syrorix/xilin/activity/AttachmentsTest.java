/*
 * Tests committee documents end to end against a committee member's session, with mounted external
 * storage and storage permissions granted in setup. Files are written to external storage and
 * attached from the notice-publishing screen. Each one is picked through FileUploadActivity's
 * chooser dialog and uploaded. Two tests cover a second tap on upload while a run is active, and
 * leaving the screen mid-upload. The third publishes a notice with the file, finds it in the
 * document list, downloads it to a path keyed by its md5, and opens it through the app's
 * FileProvider.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/** Committee documents: a file chosen and uploaded for a notice, then listed and downloaded. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class AttachmentsTest {

    BackendServer backend;
    String token;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        // Signs in as a committee member; the token is kept for direct API queries later.
        token = AppTestSupport.signIn(backend, "13800000002", "committee123");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(AppTestSupport.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    private RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Plain ints passed as specs carry the UNSPECIFIED mode; the very tall layout binds every
        // row, so findViewHolderForAdapterPosition returns a holder for each one.
        list.measure(1080, 100000);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    /** Taps the placeholder row and picks this file in the chooser. */
    private void choose(Activity files, File doc) {
        RecyclerView list = laidOut(files, R.id.file_list);
        // The last adapter position is the row with the add button that opens the chooser.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.add_file).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the file chooser opens", chooser);
        ListView entries = (ListView) shadowOf(chooser).getView();
        int row = -1;
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // Chooser entries are compared with the file name; if several match, the last one is
            // picked.
            if (doc.getName().equals(entries.getAdapter().getItem(i))) {
                row = i;
            }
        }
        assertTrue("the chooser lists the file", row >= 0);
        // The row is clicked with no view, through the list's item-click listener.
        entries.performItemClick(null, row, row);
    }

    /** Writes the two files and chooses both on the notice's attachment screen. */
    private FileUploadActivity twoChosen(File minutes, File budget) throws Exception {
        Files.write(minutes.toPath(), "纪要".getBytes(StandardCharsets.UTF_8));
        Files.write(budget.toPath(), "预算".getBytes(StandardCharsets.UTF_8));
        Activity notice = AppTestSupport.build(new Intent(AppTestSupport.app(), FabuYwhNotificationActivity.class));
        // Tapping the attachment row starts FileUploadActivity, which is then built from the
        // started intent.
        notice.findViewById(R.id.attachment_container).performClick();
        FileUploadActivity files = (FileUploadActivity) AppTestSupport.build(AppTestSupport.nextStarted(2000));
        choose(files, minutes);
        choose(files, budget);
        return files;
    }

    @Test
    public void pressingUploadAgainWhileFilesGoUpStartsNoSecondRun() throws Exception {
        File minutes = new File(Environment.getExternalStorageDirectory(), "会议纪要.txt");
        File budget = new File(Environment.getExternalStorageDirectory(), "预算.txt");
        FileUploadActivity files = twoChosen(minutes, budget);
        android.view.View upload = files.findViewById(R.id.title_right);
        assertTrue(upload.isEnabled());
        upload.performClick();
        // The button is disabled once the run starts, so the second tap below lands on a disabled
        // button.
        assertFalse("上传 is off while the files go up", upload.isEnabled());
        upload.performClick();
        // Both files finishing, with the button still disabled at the end, shows the second tap
        // started no extra run.
        assertTrue("both files are uploaded", AppTestSupport.waitUntil(() -> files.fileItems.get(0).getUploadState() == com.syrorix.xilin.bean.UploadState.UPLOAD_SUCCESS
                && files.fileItems.get(1).getUploadState() == com.syrorix.xilin.bean.UploadState.UPLOAD_SUCCESS, 10000));
        assertFalse("nothing is left to upload", upload.isEnabled());
        minutes.delete();
        budget.delete();
    }

    @Test
    public void leavingWhileFilesGoUpSendsNoFurtherFile() throws Exception {
        File minutes = new File(Environment.getExternalStorageDirectory(), "会议纪要.txt");
        File budget = new File(Environment.getExternalStorageDirectory(), "预算.txt");
        FileUploadActivity files = twoChosen(minutes, budget);
        files.findViewById(R.id.title_right).performClick();
        files.findViewById(R.id.title_left).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(files.isFinishing());
        // Waits until the run stops or the current item moves away from the first queued file.
        assertTrue("the first file's request ends", AppTestSupport.waitUntil(() -> !files.uploading || files.currentItem != files.uploadQueue.get(0), 10000));
        // The current item must still be the first file, meaning the second file was never sent.
        assertSame("the second file is not sent", files.uploadQueue.get(0), files.currentItem);
        minutes.delete();
        budget.delete();
    }

    @Test
    public void aChosenFileIsUploadedWithANoticeAndThenDownloadedFromTheDocuments() throws Exception {
        File doc = new File(Environment.getExternalStorageDirectory(), "业委会章程.pdf");
        Files.write(doc.toPath(), "%PDF-1.4 章程".getBytes(StandardCharsets.UTF_8));

        Activity notice = AppTestSupport.build(new Intent(AppTestSupport.app(), FabuYwhNotificationActivity.class));
        notice.findViewById(R.id.attachment_container).performClick();
        Intent filesIntent = AppTestSupport.nextStarted(2000);
        assertEquals(FileUploadActivity.class.getName(), filesIntent.getComponent().getClassName());
        Activity files = AppTestSupport.build(filesIntent);
        choose(files, doc);
        files.findViewById(R.id.title_right).performClick();
        FileUploadActivity upload = (FileUploadActivity) files;
        assertTrue("the file is uploaded", AppTestSupport.waitUntil(
                () -> upload.fileItems.get(0).getUploadState() == com.syrorix.xilin.bean.UploadState.UPLOAD_SUCCESS, 10000));
        files.findViewById(R.id.title_left).performClick();
        assertTrue(files.isFinishing());
        // The test hands FileUploadActivity's result back to the notice screen itself, so the
        // screen gets it as it would on return.
        shadowOf(notice).receiveResult(filesIntent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        // Attachment names are shown with a ";" after each one.
        assertEquals(doc.getName() + ";", ((TextView) notice.findViewById(R.id.attachment)).getText().toString());

        ((EditText) notice.findViewById(R.id.message_title)).setText("业委会章程公示");
        ((EditText) notice.findViewById(R.id.message_content)).setText("请大家查阅附件");
        notice.findViewById(R.id.title_right).performClick();
        // A successful publish finishes the notice screen.
        assertTrue(AppTestSupport.waitUntil(notice::isFinishing, 10000));
        // The local copy is deleted, so the file that appears later can only come from the
        // download.
        doc.delete();

        Activity docs = AppTestSupport.build(new Intent(AppTestSupport.app(), DocListActivity.class));
        RecyclerView list = docs.findViewById(R.id.court_list);
        assertTrue("the document is listed", AppTestSupport.waitUntil(
                () -> list.getAdapter() != null && AppTestSupport.dump(docs).contains(doc.getName()), 10000));
        laidOut(docs, R.id.court_list);
        // The test reads position 1 as the uploaded document's row.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
        assertEquals(doc.getName(), ((TextView) first.itemView.findViewById(R.id.title)).getText().toString());
        first.itemView.findViewById(R.id.state).performClick();
        JSONObject saved = new JSONObject(AppTestSupport.api(backend, token, "/xilin/ownersCommittee/attachment/list/", "{}"))
                .getJSONArray("attachments").getJSONObject(0);
        // An md5 is 32 hex characters, and this one names the download folder.
        assertEquals(32, saved.getString("md5").length());
        File downloaded = new File(Environment.getExternalStorageDirectory(), "xilin/" + saved.getString("md5") + "/" + doc.getName());
        assertTrue("the file is downloaded", AppTestSupport.waitUntil(downloaded::exists, 10000));
        assertEquals("%PDF-1.4 章程", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        // The list is laid out again on each poll so the rebound row's button text is read fresh.
        assertTrue("the row's button turns to 打开", AppTestSupport.waitUntil(() -> "打开".equals(((TextView) laidOut(docs, R.id.court_list)
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.state)).getText().toString()), 10000));
        laidOut(docs, R.id.court_list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.state).performClick();
        Intent view = AppTestSupport.nextStarted(2000);
        assertNotNull("a viewer is asked to open the file", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.syrorix.xilin.fileprovider", view.getData().getAuthority());
        // Querying the URI through the content resolver shows that the provider serves the
        // downloaded file with its name and size.
        try (android.database.Cursor served = AppTestSupport.app().getContentResolver().query(view.getData(), null, null, null, null)) {
            assertTrue("the provider serves the downloaded file", served.moveToFirst());
            assertEquals(doc.getName(), served.getString(served.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)));
            assertEquals(downloaded.length(), served.getLong(served.getColumnIndex(android.provider.OpenableColumns.SIZE)));
        }
    }
}
