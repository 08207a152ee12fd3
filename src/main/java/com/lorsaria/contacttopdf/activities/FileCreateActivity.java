/*
 * Exports the device's contacts that have a phone number to a PDF table, a vCard file or a padded
 * text list, picked by the "fileType" intent extra. A create tap checks permissions and the typed
 * name, then runs one AsyncTask that queries ContactsContract off the main thread and writes into
 * saveDirectory, with a progress dialog around it, and then normally opens SaveFileActivity.
 * Fields carry state between steps: writePdfFile opens contactsCursor before buildContactTable
 * walks it, and loadContacts fills contactModel before writeTextFile reads and clears it. An
 * interstitial appears on back and after exports unless REMOVE_ADS_KEY is set, and flNativeAd
 * shows a native ad when one is ready.
 */
package com.lorsaria.contacttopdf.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.contacttopdf.R;
import com.lorsaria.contacttopdf.datalayers.model.ContactDataModel;
import com.lorsaria.contacttopdf.datalayers.model.TempContacts;
import com.lorsaria.contacttopdf.datalayers.storage.AppPref;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import app.callback.AdListener;
import app.common.lib.pdf.TableDrawer;
import app.common.lib.pdf.style.HorizontalAlignment;
import app.common.lib.pdf.style.TextStyle;
import app.common.lib.pdf.style.VerticalAlignment;
import app.common.lib.pdf.table.PdfTable;
import app.common.lib.pdf.table.TableRow;
import app.common.lib.pdf.table.cell.TableCell;
import app.common.lib.pdf.table.cell.TableCellBase;
import app.util.AdConfig;
import app.util.AppUtils;
import app.util.PermissionUtils;
import app.util.StorageHelper;

import helper.VcfWriter;
import helper.text.CollectionUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements AdListener so that onComplete can show or hide the native ad slot.
 */
public class FileCreateActivity extends BaseActivity implements AdListener {

    /**
     * Trimmed text of edtFileName; createFile sets it, and the VCF and PDF writers read it again
     * right before building a path that ends in "_<millis>.<ext>".
     */
    private String fileName;
    @BindView(R.id.edtFileName)
    AppCompatEditText edtFileName;

    @BindView(R.id.tvCreateFile)
    AppCompatTextView tvCreateFile;

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;

    /**
     * One of "pdfFileType", "vcfFileType" or "textFileType", read from the intent in setupToolbar;
     * createFile switches on it, and any other value makes a valid create tap do nothing.
     */
    private String fileType;

    /**
     * Document for the current PDF export; writePdfFile creates a new one on each run and closes
     * it after saving or on failure.
     */
    private PDDocument pdfDocument;
    /**
     * Holds the contacts gathered by loadContacts for the text export; writeTextFile empties it
     * after writing, so the next run starts from an empty model.
     */
    ContactDataModel contactModel = new ContactDataModel();
    /**
     * Output folder, set by updateSaveDirectory at start and before each export; every writer
     * builds its path from it.
     */
    private File saveDirectory;
    /**
     * Assigned in writePdfFile and writeVcfFile; buildContactTable uses it for its per-contact
     * phone queries, so it must already be set when the table is built.
     */
    private ContentResolver contentResolver;
    /**
     * Contacts cursor opened by writeVcfFile or writePdfFile; buildContactTable relies on
     * writePdfFile having just queried it, and both writers close it in their finally blocks.
     */
    private Cursor contactsCursor;
    /**
     * Built in createFile for the PDF export and in onPreExecute for the other two tasks; each
     * task dismisses it in onPostExecute.
     */
    private ProgressDialog progressDialog;
    /**
     * Runtime permissions needed for the export, chosen by SDK level in initialize; checked,
     * requested and passed to the rationale check, always with request code 1.
     */
    private String[] permissions;

    /**
     * Runs on the UI thread. Missing permissions are requested with code 1, and the export resumes
     * from onRequestPermissionsResult or onActivityResult. After trimming, a name needs at least
     * two characters: "" gets the enter_file_name error, "a" gets the minimum-length error, and
     * "ab" proceeds.
     */
    private void createFile() {
        if (PermissionUtils.hasPermissions(this, permissions)) {
            // Refreshed on every attempt so the writers use the current output folder.
            updateSaveDirectory();
            fileName = edtFileName.getText().toString().trim();
            if (TextUtils.isEmpty(fileName)) {
                edtFileName.setError(getString(R.string.enter_file_name));
            } else if (fileName.length() > 1) {
                switch (fileType) {
                    case "pdfFileType":
                        // PdfFileTask.onPreExecute uses progressDialog without creating it, so it
                        // must be built here before execute; the VCF and text tasks create their
                        // own.
                        progressDialog = new ProgressDialog(this);
                        new PdfFileTask().execute();
                        break;
                    case "vcfFileType":
                        new VcfFileTask().execute();
                        break;
                    case "textFileType":
                        new TextFileTask().execute();
                        break;
                }
            } else {
                edtFileName.setError("Enter minimum 2 character");
            }
        } else {
            PermissionUtils.requestPermissions(this, permissions, 1);
        }
    }

    /**
     * Builds a three-column table (serial number, name, numbers) with a bold 30-pt header row,
     * then one 25-pt row per contact read from contactsCursor. The cursor must be freshly queried
     * and sit before its first row, as writePdfFile leaves it. This method walks the cursor to the
     * end and leaves closing it to the caller. An exception outside the per-number loop ends the
     * walk, and the rows added so far still go into the built table.
     */
    private PdfTable buildContactTable() {
        PdfTable.Builder tableBuilder = new PdfTable.Builder();
        tableBuilder.setHeaderColor(70.0F, 130.0F, 200.0F);
        tableBuilder.setMargin(20);
        tableBuilder.setFont(PDType1Font.HELVETICA_BOLD);
        TextStyle headerTextStyle = new TextStyle();
        headerTextStyle.setFont(PDType1Font.HELVETICA_BOLD);
        headerTextStyle.setVerticalAlignment(VerticalAlignment.MIDDLE);
        headerTextStyle.setHorizontalAlignment(HorizontalAlignment.JUSTIFY);
        headerTextStyle.setFontSize(16);
        List<TableCellBase> headerRow = new ArrayList<>();

        TableCell srNoHeader = new TableCell();
        srNoHeader.setStyle(headerTextStyle);
        srNoHeader.setWidth(10.0F);
        srNoHeader.setText(getString(R.string.sr_no));
        headerRow.add(srNoHeader);

        TableCell nameHeader = new TableCell();
        nameHeader.setStyle(headerTextStyle);
        nameHeader.setWidth(10.0F);
        nameHeader.setText(getString(R.string.name_));
        headerRow.add(nameHeader);

        TableCell numberHeader = new TableCell();
        numberHeader.setStyle(headerTextStyle);
        numberHeader.setWidth(10.0F);
        numberHeader.setText(getString(R.string.phone_number));
        headerRow.add(numberHeader);

        TableRow header = new TableRow(headerRow);
        header.setCellStyle(headerTextStyle);
        header.setHeight(30.0F);
        tableBuilder.addRow(header);

        TextStyle tableRowContentStyle = new TextStyle();
        tableRowContentStyle.setFont(PDType1Font.HELVETICA_BOLD);
        tableRowContentStyle.setVerticalAlignment(VerticalAlignment.MIDDLE);
        tableRowContentStyle.setHorizontalAlignment(HorizontalAlignment.JUSTIFY);
        tableRowContentStyle.setFontSize(12);

        String phoneNumber;
        String name;

        if (contactsCursor != null) {
            try {
                // With no matching contacts, only the header row goes into the table.
                if (contactsCursor.getCount() > 0) {
                    int srNo = 0;
                    Set<String> lstPhoneNumber;

                    // Each contact triggers a second query that fetches its numbers by CONTACT_ID.
                    while (contactsCursor.moveToNext()) {
                        srNo++;
                        int id = contactsCursor.getInt(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
                        name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        String phoneNumValue = "";
                        Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(id)}, null);

                        // A fresh set for each contact keeps one contact's numbers out of the next
                        // row and collapses duplicates after cleanup.
                        lstPhoneNumber = new HashSet<>();

                        if (phoneCursor != null) {
                            try {
                                while (phoneCursor.moveToNext()) {
                                    phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    String newPhone = phoneNumber.replaceAll("s/([0-9+]*)[^0-9+]*([0-9+]*)[^0-9+]*([0-9+]*)[^0-9+]*([0-9+]*)/\\1\\2\\3\\4/", "");
                                    // With the following lines, this removes spaces, dashes and
                                    // parentheses, so "(555) 123-4567" becomes "5551234567";
                                    // entries that differ only in such formatting then collapse
                                    // into one set element.
                                    newPhone = newPhone.replace(" ", "");
                                    newPhone = newPhone.replace("-", "");
                                    newPhone = newPhone.replace("(", "");
                                    newPhone = newPhone.replace(")", "");
                                    newPhone = newPhone.trim();
                                    lstPhoneNumber.add(newPhone);
                                    // Rejoined after every number, so after the loop it holds all
                                    // distinct cleaned numbers joined by commas, e.g.
                                    // "5551234567,5559876543"; HashSet order need not match query
                                    // order.
                                    phoneNumValue = CollectionUtils.join(lstPhoneNumber, ",");
                                }
                            } catch (Exception e) {
                                // An error while reading numbers ends this contact's number loop;
                                // numbers joined so far are kept, and the cursor is still closed
                                // in finally.
                                e.getMessage();
                            } finally {
                                phoneCursor.close();
                            }
                        }

                        List<TableCellBase> row = new ArrayList<>();
                        // Contacts for which no numbers were read get no row in the PDF.
                        if (!TextUtils.isEmpty(phoneNumValue)) {
                            TableCell srNoCell = new TableCell();
                            srNoCell.setStyle(tableRowContentStyle);
                            srNoCell.setWidth(10.0F);
                            srNoCell.setText(srNo + "");
                            srNoCell.finish();
                            row.add(srNoCell);

                            TableCell nameCell = new TableCell();
                            nameCell.setStyle(tableRowContentStyle);
                            nameCell.setWidth(10.0F);
                            nameCell.setText(name);
                            nameCell.finish();
                            row.add(nameCell);

                            TableCell numberCell = new TableCell();
                            numberCell.setStyle(tableRowContentStyle);
                            numberCell.setWidth(10.0F);
                            numberCell.finish();
                            numberCell.setText(phoneNumValue);
                            row.add(numberCell);

                            TableRow tableRow = new TableRow(row);
                            tableRow.setCellStyle(tableRowContentStyle);
                            tableRow.setHeight(25.0F);
                            tableBuilder.addRow(tableRow);
                        }
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return tableBuilder.build();
    }


    /**
     * Writes the total count and the current time, then a column header, then one line per contact
     * in contactModel: a tab, the name, space padding to a shared column width, and the numbers
     * joined by ", ". It must run after loadContacts on the same thread, as TextFileTask does.
     * Errors are swallowed, so TextFileTask still reports success.
     */
    private void writeTextFile() {
        String fileSuffix = String.valueOf(Calendar.getInstance().getTimeInMillis());
        // The name plus the current millisecond time, so "family" is saved as
        // "family_<millis>.txt" and repeated exports with the same name do not overwrite each
        // other.
        File textFile = new File(saveDirectory + File.separator + fileName + "_" + fileSuffix + ".txt");

        try {
            FileWriter fileWriter = new FileWriter(textFile);
            BufferedWriter writer = new BufferedWriter(fileWriter);

            // Column width is contactModel.getMax() plus 4; each name is padded to this width so
            // the number column lines up.
            int initialSpace = contactModel.getMax() + 4;

            writer.write(getString(R.string.total_contact) + contactModel.getTotalContacts());
            writer.newLine();
            // Uses a 12-hour clock with an AM/PM marker, to the minute; the PDF header adds
            // seconds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy   hh:mm aa");
            String formattedDate = simpleDateFormat.format(new Date());
            String dateText = getString(R.string.date_text) + formattedDate;

            writer.write(dateText);
            writer.newLine();
            writer.newLine();
            StringBuilder header = new StringBuilder();
            header.append("\t").append(getString(R.string.name_text));
            appendSpaces(header, initialSpace - 4);
            header.append(getString(R.string.number_text));
            writer.write(header.toString());
            writer.newLine();
            writer.newLine();

            StringBuilder contactRowBuilder;

            for (TempContacts tempContacts : contactModel.getLstContact()) {
                contactRowBuilder = new StringBuilder();
                contactRowBuilder.append("\t").append(tempContacts.getName());
                // For a width of 14 and the name "Ann", 11 spaces follow. A name at least as long
                // as the width gets no padding, because appendSpaces adds nothing for zero or
                // negative counts.
                int spaceNeeded = initialSpace - tempContacts.getName().length();
                appendSpaces(contactRowBuilder, spaceNeeded);
                for (String number : tempContacts.getLstPhoneNumber()) {
                    contactRowBuilder.append(number).append(", ");
                }
                // The two deletions drop the trailing ", " left after the last number.
                contactRowBuilder.deleteCharAt(contactRowBuilder.length() - 1);
                contactRowBuilder.deleteCharAt(contactRowBuilder.length() - 1);
                writer.write(contactRowBuilder.toString());
                writer.newLine();
            }
            writer.close();
            fileWriter.close();
            // Empties the model once its contacts are written, so a later text export reloads from
            // scratch.
            if (contactModel.getTotalContacts() > 0) {
                contactModel.clear();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Writes one vCard per contact with a phone number into a single timestamped .vcf file.
     * Numbers are added as stored, without the cleanup that the PDF and text exports apply. Any
     * exception ends the export and keeps the cards written so far, and contactsCursor is closed
     * in finally.
     */
    private void writeVcfFile()  {
        try {
            String fileSuffix = String.valueOf(Calendar.getInstance().getTimeInMillis());
            fileName = edtFileName.getText().toString().trim();
            String filePath = saveDirectory + File.separator + fileName + "_" + fileSuffix + ".vcf";
            contentResolver = getContentResolver();
            String[] projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI};
            // Using the HAS_PHONE_NUMBER column as the whole selection keeps only contacts whose
            // flag is non-zero; results are sorted by display name.
            String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER;
            contactsCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

            if (contactsCursor != null && contactsCursor.getCount() > 0) {
                while (contactsCursor.moveToNext()) {
                    // A new writer for each contact, so each card holds only that contact's name
                    // and numbers.
                    VcfWriter vCard = new VcfWriter();
                    int id = contactsCursor.getInt(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
                    vCard.setName(contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                    Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(id)}, null);
                    if (phoneCursor != null) {
                        while (phoneCursor.moveToNext()) {
                            String number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            vCard.addNumber(number);
                        }
                        phoneCursor.close();
                    }
                    // Opened in append mode for each contact, so every card adds to the same file.
                    // The timestamp in filePath makes each export a new file.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(filePath, true)) {
                        vCard.writeTo(fileOutputStream);
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (contactsCursor != null) {
                contactsCursor.close();
            }
        }
    }

    /**
     * Background VCF export; doInBackground always returns true, so onPostExecute always moves on
     * to SaveFileActivity.
     */
    private class VcfFileTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            writeVcfFile();
            return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            openNextScreen();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FileCreateActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Reads every contact with a phone number, sorted by name, and adds each name with its
     * cleaned, comma-joined numbers to contactModel. Unlike buildContactTable, it adds a contact
     * even when phoneNumValue stays empty. Try-with-resources closes the contact cursor, and each
     * phone cursor is closed in its own finally.
     */
    private void loadContacts() {
        ContentResolver contentResolver = getContentResolver();
        String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI};
        String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER;
        String phoneNumber;
        String name;
        try (Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC")) {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Set<String> lstPhoneNumber = new HashSet<>();
                    int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String phoneNumValue = "";
                    Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(id)}, null);
                    if (phoneCursor != null) {
                        try {
                            while (phoneCursor.moveToNext()) {
                                phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                String newPhone = phoneNumber.replaceAll("s/([0-9+]*)[^0-9+]*([0-9+]*)[^0-9+]*([0-9+]*)[^0-9+]*([0-9+]*)/\\1\\2\\3\\4/", "");
                                // Same cleanup as in buildContactTable: spaces, dashes and
                                // parentheses are dropped before the set removes duplicates.
                                newPhone = newPhone.replace(" ", "");
                                newPhone = newPhone.replace("-", "");
                                newPhone = newPhone.replace("(", "");
                                newPhone = newPhone.replace(")", "");
                                newPhone = newPhone.trim();

                                lstPhoneNumber.add(newPhone);
                                phoneNumValue = CollectionUtils.join(lstPhoneNumber, ",");

                            }
                        } catch (Exception e) {
                            e.getMessage();
                        } finally {
                            phoneCursor.close();
                        }
                    }
                    contactModel.addContact(name, phoneNumValue);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onBackPressed() {
        // REMOVE_ADS_KEY defaults to false, so the interstitial is shown unless ads were
        // explicitly removed.
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            AdConfig.showInterstitial(this);
        }
        super.onBackPressed();
    }

    /**
     * The create card starts createFile; the back icon goes through onBackPressed so the
     * interstitial rule applies there too.
     */
    @OnClick({R.id.cvCreateFile, R.id.ivBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cvCreateFile:
                createFile();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected AdListener getCompletionCallback() {
        return this;
    }

    @Override
    public void onComplete() {
        if (AdConfig.isNativeReady) {
            AdConfig.showNative(flNativeAd, true, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_file_create;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected void onResume() {
        if (AdConfig.isNativeReady) {
            AdConfig.showNative(flNativeAd, true, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * Starts on an A4 page; the table runs onto new pages as needed. A4 is about 842 pt tall, so
     * the total line sits near y=792, the date near y=762 and the table top near y=742.
     */
    private boolean writePdfFile() {
        pdfDocument = new PDDocument();
        PDPage pdfPage = new PDPage(PDRectangle.A4);
        pdfDocument.addPage(pdfPage);
        contentResolver = getContentResolver();
        String[] projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI};
        String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER;
        // Queries into the shared field; buildContactTable, called below, walks this cursor, so
        // the query must come first.
        contactsCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        String totalContact = "";
        // The header total is the cursor's row count, or empty when there are none, in which case
        // the label appears alone; it counts every flagged contact, including any that get no
        // table row.
        if (contactsCursor != null && contactsCursor.getCount() > 0) {
            totalContact = String.valueOf(contactsCursor.getCount());
        }

        try {
            PDPageContentStream pageContentStream = new PDPageContentStream(pdfDocument, pdfPage);
            pageContentStream.beginText();
            pageContentStream.setNonStrokingColor(15, 38, 192);
            pageContentStream.setFont(PDType1Font.HELVETICA_BOLD, 16);
            // Text starts 50 pt from the left edge and 50 pt below the top; the date line sits 30
            // pt lower.
            pageContentStream.newLineAtOffset(50, pdfPage.getMediaBox().getHeight() - 50);
            pageContentStream.showText(getString(R.string.total_contact) + totalContact);
            pageContentStream.endText();
            pageContentStream.beginText();
            pageContentStream.setNonStrokingColor(15, 38, 192);
            pageContentStream.setFont(PDType1Font.HELVETICA_BOLD, 16);
            pageContentStream.newLineAtOffset(50, pdfPage.getMediaBox().getHeight() - 80);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy   hh:mm:ss aa");
            String formattedDate = simpleDateFormat.format(new Date());
            String dateText = getString(R.string.date_text) + formattedDate;
            pageContentStream.showText(dateText);
            pageContentStream.endText();
            // The header's content stream is still open and is passed in, so the table is drawn
            // through that same stream on the first page.
            TableDrawer tableDrawer = new TableDrawer(pdfDocument, pdfPage, 100.0F,
                    pdfPage.getMediaBox().getHeight() - 100.0F, pageContentStream, buildContactTable(),
                    pdfPage.getMediaBox().getHeight() - 50.0F);
            tableDrawer.draw();
            String fileSuffix = String.valueOf(Calendar.getInstance().getTimeInMillis());
            fileName = edtFileName.getText().toString().trim();
            // Saved as "<name>_<millis>.pdf" in saveDirectory; the document is closed right after.
            pdfDocument.save(saveDirectory + File.separator + fileName + "_" + fileSuffix + ".pdf");
            pdfDocument.close();
            return true;
        } catch (Exception e) {
            e.getMessage();
            try {
                pdfDocument.close();
            } catch (Exception closeError) {
                closeError.getMessage();
            }
            return false;
        } finally {
            // contactsCursor is closed on both paths, after buildContactTable has finished with
            // it.
            if (contactsCursor != null) {
                contactsCursor.close();
            }
        }
    }

    private void updateSaveDirectory() {
        // On Android 11 and later the folder comes from StorageHelper's path string, and below
        // that from its File; either way the edtFileName cursor is then moved to the end of its
        // text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveDirectory = new File(StorageHelper.getOutputDirPath(this));
        } else {
            saveDirectory = StorageHelper.getOutputDir(this);
        }
        edtFileName.setSelection(edtFileName.getText().toString().length());
    }

    /**
     * Reads fileType from the launching intent and sets the title and button colour to match; an
     * unknown type keeps the PDF title and the default button colour. It must run before
     * createFile, which switches on fileType.
     */
    private void setupToolbar() {
        String title = getString(R.string.contact_to_pdf);
        if (getIntent() != null) {
            fileType = getIntent().getStringExtra("fileType");
        }
        switch (fileType) {
            case "pdfFileType":
                title = getString(R.string.contact_to_pdf);
                tvCreateFile.setBackgroundColor(getResources().getColor(R.color.red_color));
                break;
            case "vcfFileType":
                title = getString(R.string.contact_to_vcf);
                tvCreateFile.setBackgroundColor(getResources().getColor(R.color.blue_color));
                break;
            case "textFileType":
                title = getString(R.string.contact_to_text);
                tvCreateFile.setBackgroundColor(getResources().getColor(R.color.orange_color));
                break;
        }
        tvToolbarTitle.setText(title);
        AppUtils.applyStatusBarStyle(this);
    }

    /**
     * Background PDF export; onPreExecute shows the dialog built in createFile, and onPostExecute
     * opens the next screen only when writePdfFile returned true, otherwise it shows a toast.
     */
    private class PdfFileTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return writePdfFile();
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (saved) {
                openNextScreen();
            } else {
                showToast(getString(R.string.file_create_error_msg), true);
            }
        }
    }


    /**
     * Opens SaveFileActivity with FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task is
     * reused with the activities above it removed; then shows an interstitial unless ads were
     * removed.
     */
    private void openNextScreen() {
        Intent intent = new Intent(this, SaveFileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchActivity(intent);
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            AdConfig.showInterstitial(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shouldRefreshAds = false;
        // Request code 1 is also used for the app-settings screen opened from the rationale
        // dialog; coming back retries createFile, which checks the permissions again.
        if (requestCode == 1) {
            createFile();
        }
    }

    /**
     * Background text export: loadContacts must finish before writeTextFile, so both run in order
     * on the same worker thread, and the task always reports success.
     */
    private class TextFileTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(FileCreateActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            loadContacts();
            writeTextFile();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            openNextScreen();
        }
    }


    /**
     * Appends count spaces; zero or negative counts add nothing.
     */
    private void appendSpaces(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append(" ");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                List<String> allowedPermissions = new ArrayList<>();
                for (int i = 0, len = grantResults.length; i < len; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        allowedPermissions.add(permissions[i]);
                    }
                }
                if (allowedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        updateSaveDirectory();
                        createFile();
                    }
                } else {
                    // Passes storage_permission_msg as the title and contact_permission_msg as the
                    // body text.
                    showPermissionRationale(1, getString(R.string.storage_permission_msg), getString(R.string.contact_permission_msg));
                }
                break;
        }
    }

    /**
     * On the positive button, a false rationale check opens the app settings screen with
     * requestCode, whose return reaches onActivityResult; otherwise the permissions are requested
     * again. The negative button does nothing.
     */
    private void showPermissionRationale(int requestCode, String title, String rationale) {
        PermissionUtils.dismissPermissionDialog();
        PermissionUtils.showPermissionDialog(FileCreateActivity.this, title, rationale, v -> {
            if (!PermissionUtils.shouldShowRationale(FileCreateActivity.this, permissions)) {
                AppUtils.openAppSettings(FileCreateActivity.this, requestCode);
            } else {
                PermissionUtils.requestPermissions(FileCreateActivity.this, permissions, requestCode);
            }
        }, v -> {

        });
    }

    /**
     * Chooses the permissions, reads fileType and styles the toolbar, starts ad loading and sets
     * the output folder; permissions and fileType must be set here before createFile can run.
     */
    private void initialize(){
        // Scoped storage needs no storage permissions from Android 11 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{Manifest.permission.READ_CONTACTS};
        } else {
            permissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        setupToolbar();
        loadAds();
        updateSaveDirectory();
    }

    private void loadAds(){
        AdConfig.load(this);
    }
}
