/*
 * Exports the contacts held by a test ContactsProvider as PDF, vCard and text files through the
 * create screen, then reads the written file back and checks its content. The export helper grants
 * the contacts permission, names the file, taps create, and expects the saved-files screen to open
 * and exactly one matching file to exist. The remaining tests cover a PDF that cannot be written,
 * the file-name checks and the permission flow.
 */
package com.lorsaria.contacttopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;

import com.android.providers.contacts.ContactsProvider;
import com.lorsaria.contacttopdf.activities.FileCreateActivity;
import com.lorsaria.contacttopdf.activities.SaveFileActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class ExportTest extends AppTestBase {

    private FileCreateActivity openExport(String fileType) {
        Intent intent = new Intent(app, FileCreateActivity.class).putExtra("fileType", fileType);
        return launch(FileCreateActivity.class, intent).get();
    }

    private File export(String fileType, String extension) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        FileCreateActivity screen = openExport(fileType);
        ((EditText) screen.findViewById(R.id.edtFileName)).setText("backup");
        click(screen.findViewById(R.id.cvCreateFile));
        assertEquals(SaveFileActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // More follows "backup_" in the name, so files are matched by prefix and extension.
        File[] files = outputDir().listFiles((dir, name) -> name.startsWith("backup_") && name.endsWith(extension));
        assertEquals(1, files.length);
        return files[0];
    }

    private void addContacts() {
        ContactsProvider.addContact(app.getContentResolver(), "Grace Hopper", "+1 202 555 0147");
        ContactsProvider.addContact(app.getContentResolver(), "Ada Lovelace", "(020) 7946-0018", "020 7946 0018");
        // A contact with no number; the exports leave it out.
        ContactsProvider.addContact(app.getContentResolver(), "No Number");
    }

    private static String pdfText(File file) throws Exception {
        try (PDDocument document = PDDocument.load(file)) {
            return new PDFTextStripper().getText(document);
        }
    }

    @Test
    public void pdfHoldsTotalDateAndContactTable() throws Exception {
        addContacts();
        String text = pdfText(export("pdfFileType", ".pdf"));
        // Two, not three: the contact with no number is not counted.
        assertTrue(text.contains("Total Contacts: 2"));
        // The date has the shape dd/dd/dddd followed by a space.
        assertTrue(text.matches("(?s).*Date: \\d\\d/\\d\\d/\\d{4} .*"));
        assertTrue(text.contains("Sr No") && text.contains("Name") && text.contains("Phone Number"));
        // Numbers appear with spaces, brackets and dashes stripped, e.g. "(020) 7946-0018" becomes
        // 02079460018.
        assertTrue(text.contains("Ada Lovelace") && text.contains("02079460018"));
        assertTrue(text.contains("Grace Hopper") && text.contains("+12025550147"));
        assertTrue(!text.contains("No Number"));
    }

    @Test
    public void pdfRunsOntoMorePagesAsContactsNeed() throws Exception {
        for (int i = 10; i < 50; i++) {
            // Forty contacts with four numbers each; a two-digit i keeps every name and number the
            // same length, e.g. i = 49 gives "+1 (555) 000-0049", shown as +15550000049.
            ContactsProvider.addContact(app.getContentResolver(), "Contact " + i, "+1 (555) 000-00" + i, "55511" + i, "55522" + i, "55533" + i);
        }
        File pdf = export("pdfFileType", ".pdf");
        try (PDDocument document = PDDocument.load(pdf)) {
            // Forty four-number rows run onto three pages.
            assertEquals(3, document.getNumberOfPages());
        }
        String text = pdfText(pdf);
        for (String shown : new String[]{"Contact 10", "Contact 49", "+15550000049", "5551149", "5552249", "5553349"}) {
            assertTrue(shown, text.contains(shown));
        }
    }

    @Test
    public void pdfThatCannotBeWrittenShowsAnErrorAndStays() {
        // A contact whose name is in Cyrillic letters; with it the PDF write fails.
        ContactsProvider.addContact(app.getContentResolver(), "Иван Петров", "+7 495 000 0000");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        FileCreateActivity screen = openExport("pdfFileType");
        ((EditText) screen.findViewById(R.id.edtFileName)).setText("backup");
        click(screen.findViewById(R.id.cvCreateFile));
        assertEquals("The file could not be created", ShadowToast.getTextOfLatestToast());
        // No saved-files screen opens after the failure.
        assertNull(nextStarted(screen));
    }

    @Test
    public void vcfHoldsOneCardPerContactWithANumber() throws Exception {
        addContacts();
        String vcf = new String(Files.readAllBytes(export("vcfFileType", ".vcf").toPath()), StandardCharsets.UTF_8);
        // Unlike the PDF and text exports, each card keeps every number as stored, so the second
        // contact has two TEL lines; cards come sorted by name and the number-less contact gets
        // none.
        assertEquals("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Ada Lovelace;;;;\r\nFN:Ada Lovelace\r\n"
                + "TEL;TYPE=CELL:(020) 7946-0018\r\nTEL;TYPE=CELL:020 7946 0018\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Grace Hopper;;;;\r\nFN:Grace Hopper\r\n"
                + "TEL;TYPE=CELL:+1 202 555 0147\r\nEND:VCARD\r\n", vcf);
    }

    @Test
    public void textHoldsTotalDateAndPaddedNamesWithEachNumberOnce() throws Exception {
        addContacts();
        ContactsProvider.addContact(app.getContentResolver(), "Bo", "555 1");
        // Two same-named contacts whose numbers both reduce to 5551 give a single line, so the
        // total counts three.
        ContactsProvider.addContact(app.getContentResolver(), "Bo", "555-1");
        List<String> lines = Files.readAllLines(export("textFileType", ".txt").toPath());
        assertEquals("Total Contacts: 3", lines.get(0));
        assertTrue(lines.get(1).matches("Date: \\d\\d/\\d\\d/\\d{4}   \\d\\d:\\d\\d [AP]M"));
        // Names are padded to 16 characters: "Name" gets 12 spaces, the 12-letter names get 4 and
        // the two-letter name gets 14.
        assertEquals("\tName            Number", lines.get(3));
        assertEquals("\tAda Lovelace    02079460018", lines.get(5));
        assertEquals("\tBo              5551", lines.get(6));
        assertEquals("\tGrace Hopper    +12025550147", lines.get(7));
    }

    @Test
    public void fileNameMustHaveTwoCharacters() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        FileCreateActivity screen = openExport("textFileType");
        EditText name = screen.findViewById(R.id.edtFileName);
        click(screen.findViewById(R.id.cvCreateFile));
        assertEquals("Enter a file name", name.getError().toString());
        // Three characters, yet the error still asks for two, so the length is judged after
        // trimming.
        name.setText(" a ");
        click(screen.findViewById(R.id.cvCreateFile));
        assertEquals("Enter minimum 2 character", name.getError().toString());
        assertNull(nextStarted(screen));
    }

    @Test
    public void contactsPermissionIsRequestedAndRefusalShowsRationale() {
        // The permission is not granted here, so tapping create asks for it.
        FileCreateActivity screen = openExport("pdfFileType");
        ((EditText) screen.findViewById(R.id.edtFileName)).setText("backup");
        click(screen.findViewById(R.id.cvCreateFile));
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Answers the request as refused, with request code 1.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(latestDialog().isShowing());
        click(latestDialog().findViewById(R.id.tvAllow));
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Allow in the rationale dialog opens this app's details page in the system settings,
        // started for a result.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
