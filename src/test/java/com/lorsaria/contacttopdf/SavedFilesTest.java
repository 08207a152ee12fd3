/*
 * Fills the export folder with files of known size and age, opens the saved-files screen and
 * checks its list, empty state, per-file dialog actions and multi-select deletion, then the
 * information screen reached from the main screen. openWithFiles writes three files whose
 * modification times differ by an hour, and item, name and count read the RecyclerView's bound
 * rows back by adapter position.
 */
package com.lorsaria.contacttopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.contacttopdf.activities.InformationActivity;
import com.lorsaria.contacttopdf.activities.MainActivity;
import com.lorsaria.contacttopdf.activities.SaveFileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.util.DateFormatter;

public class SavedFilesTest extends AppTestBase {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3_600_000L;

    private File savedFile(String name, int size, long modified) throws IOException {
        File file = new File(outputDir(), name);
        try (FileWriter writer = new FileWriter(file)) {
            // Writes size 'x' characters, one byte each, so the file is size bytes long.
            writer.write(new String(new char[size]).replace('\0', 'x'));
        }
        // Sets the age the list sorts by.
        file.setLastModified(modified);
        return file;
    }

    private SaveFileActivity openWithFiles() throws IOException {
        long now = System.currentTimeMillis();
        // By name the order would be mid, new, old; newest first it is new, mid, old.
        savedFile("old_1.vcf", 10, now - 2 * HOUR);
        savedFile("new_2.pdf", 2048, now);
        savedFile("mid_3.txt", 512, now - HOUR);
        return launch(SaveFileActivity.class, new Intent(app, SaveFileActivity.class).putExtra("isComeFromHome", true)).get();
    }

    private static View item(SaveFileActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rvContactFile);
        // A position without a bound row gives null here, failing with an exception.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(SaveFileActivity screen, int position) {
        return ((TextView) item(screen, position).findViewById(R.id.tvFileName)).getText().toString();
    }

    private static int count(SaveFileActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.rvContactFile)).getAdapter().getItemCount();
    }

    @Test
    public void listsFilesNewestFirstWithIconNameDateAndSize() throws IOException {
        SaveFileActivity screen = openWithFiles();
        assertEquals(3, count(screen));
        View first = item(screen, 0);
        assertEquals("new_2.pdf", name(screen, 0));
        assertEquals("mid_3.txt", name(screen, 1));
        assertEquals("old_1.vcf", name(screen, 2));
        assertEquals(R.drawable.ic_pdf_red, shadowOf(first.findViewById(R.id.ivFile).getBackground()).getCreatedFromResId());
        assertEquals(DateFormatter.formatDateTime(new File(outputDir(), "new_2.pdf").lastModified()),
                ((TextView) first.findViewById(R.id.tvFileDate)).getText().toString());
        // 2048 bytes / 1024 = 2, shown with a two-digit whole part and two decimals.
        assertEquals("02.00 KB", ((TextView) first.findViewById(R.id.tvFileSize)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.llEmptyViewMain).getVisibility());
    }

    @Test
    public void showsEmptyMessageWithoutFiles() {
        SaveFileActivity screen = start(SaveFileActivity.class);
        View empty = screen.findViewById(R.id.llEmptyViewMain);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rvContactFile).getVisibility());
        // The message is the empty view's first child.
        assertEquals("There is no contact backup yet", ((TextView) ((android.view.ViewGroup) empty).getChildAt(0)).getText().toString());
    }

    @Test
    public void opensAndSharesAFile() throws IOException {
        SaveFileActivity screen = openWithFiles();
        click(item(screen, 0));
        // Tapping a row opens a dialog of actions for that file.
        click(latestDialog().findViewById(R.id.llView));
        Intent view = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is handed out as a content URI through the app's provider, not as a file path.
        assertEquals(Uri.parse("content://com.lorsaria.contacttopdf.provider/exports/ContactBackup/new_2.pdf"), view.getData());

        click(item(screen, 1));
        click(latestDialog().findViewById(R.id.llShare));
        // Sharing starts a chooser; the inner send intent carries the file's URI as EXTRA_STREAM.
        Intent share = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.lorsaria.contacttopdf.provider/exports/ContactBackup/mid_3.txt"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deletesOneFileAfterConfirming() throws IOException {
        SaveFileActivity screen = openWithFiles();
        click(item(screen, 1));
        click(latestDialog().findViewById(R.id.llDelete));
        // The first dialog offers delete and the second asks for confirmation.
        click(latestDialog().findViewById(R.id.llYes));
        assertFalse(new File(outputDir(), "mid_3.txt").exists());
        assertEquals(2, count(screen));
        // The oldest file moves up into the deleted row's position.
        assertEquals("old_1.vcf", name(screen, 1));
    }

    @Test
    public void selectsSeveralFilesAndDeletesThemAfterConfirming() throws IOException {
        SaveFileActivity screen = openWithFiles();
        // A long press starts selection mode with this row selected and shows the delete button.
        assertTrue(item(screen, 0).performLongClick());
        idle(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivDelete).getVisibility());
        // In selection mode a tap selects the row too.
        click(item(screen, 1));
        click(screen.findViewById(R.id.ivDelete));
        click(latestDialog().findViewById(R.id.llYes));
        assertEquals(1, count(screen));
        assertEquals("old_1.vcf", name(screen, 0));
        assertEquals(1, outputDir().list().length);
        // After the delete, back finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void selectAllThenBackClearsTheSelection() throws IOException {
        SaveFileActivity screen = openWithFiles();
        click(screen.findViewById(R.id.ivSelectAll));
        // The last row shows the selected mark.
        assertEquals(R.drawable.ic_select, shadowOf(item(screen, 2).findViewById(R.id.ivSelect).getBackground()).getCreatedFromResId());
        screen.onBackPressed();
        idle(1);
        // Back first clears the selection rather than leaving.
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.ivDelete).getVisibility());
        // performClick still runs on the hidden button, so confirming with nothing selected shows
        // a toast and deletes none of the three files.
        click(screen.findViewById(R.id.ivDelete));
        click(latestDialog().findViewById(R.id.llYes));
        assertEquals("Select a file first", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(screen));
    }

    @Test
    public void informationOpensAfterAnUpdateAndOkayClearsFirstTime() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Marks the app as updated, 48 hours after install; with it, the save button starts the
        // information screen ahead of the saved-files screen.
        info.lastUpdateTime = info.firstInstallTime + 48 * HOUR;
        MainActivity main = start(MainActivity.class);
        // Drops the intent started while the main screen launched, so the next calls see what the
        // save button starts.
        nextStarted(main);
        click(main.findViewById(R.id.cvSave));
        assertEquals(InformationActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(SaveFileActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        InformationActivity information = start(InformationActivity.class);
        click(information.findViewById(R.id.tvOkay));
        assertTrue(information.isFinishing());
        // Okay finishes the screen and stores isFirstTime as false.
        assertFalse(pref().getValue("isFirstTime", true));
    }
}
