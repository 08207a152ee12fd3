/*
 * Stand-in for the phone's contacts provider (ContactsContract.AUTHORITY), which a phone has and
 * Robolectric has not: contacts and their phone numbers in SQLite, with the columns the app reads.
 * The start and the tests install it with Robolectric.setupContentProvider and fill it with
 * addContact.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

public class ContactsProvider extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int PHONES = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
    }

    private SQLiteOpenHelper helper;

    /**
     * Adds a contact with its numbers; has_phone_number follows whether any number is given.
     */
    public static void addContact(ContentResolver resolver, String name, String... numbers) {
        ContentValues contact = new ContentValues();
        contact.put(Contacts.DISPLAY_NAME, name);
        contact.put(Contacts.HAS_PHONE_NUMBER, numbers.length > 0 ? 1 : 0);
        long id = ContentUris.parseId(resolver.insert(Contacts.CONTENT_URI, contact));
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put(Phone.CONTACT_ID, id);
            phone.put(Phone.NUMBER, number);
            resolver.insert(Phone.CONTENT_URI, phone);
        }
    }

    @Override
    public boolean onCreate() {
        // A null name gives an in-memory database, so rows last only as long as this provider
        // instance, unlike a phone's stored contacts.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                        + " photo_uri TEXT, has_phone_number INTEGER NOT NULL DEFAULT 0)");
                // Phone rows hold only contact_id and the number in data1, unlike the platform
                // provider, whose data/phones rows also carry contact columns such as
                // display_name.
                db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " contact_id INTEGER NOT NULL, data1 TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every uri, where the platform provider gives a MIME type.
        return null;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return "contacts";
            case PHONES:
                return "phones";
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }
}
