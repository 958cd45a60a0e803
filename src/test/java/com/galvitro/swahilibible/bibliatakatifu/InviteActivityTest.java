/*
 * Checks InviteActivity's contact list against a content provider registered under the contacts
 * authority and filled with twelve numbered contacts before each test, with the contacts
 * permission granted. The main test opens the activity from section 16 of MainActivity, pages from
 * ten to twelve rows by scrolling, filters by name, picks two rows and checks the SMS intent the
 * invite button starts. The other test denies the permission and checks that answering the denial
 * brings no second request.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.testing.TestDevice;
import server.BibleServer;

/** Invite friends: the phone contacts, page by page, searched, chosen and sent one SMS invite. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {
    private BibleServer server;

    /** The phone numbers of the contacts provider, in one table that takes the app's query as it is. */
    public static class Contacts extends ContentProvider {
        /**
         * create(null) opens an in-memory SQLite database with no file, so the rows last only as
         * long as the provider.
         */
        final SQLiteDatabase rows = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // The column names are those the contacts provider uses: display_name, data1 for the
            // number, and has_phone_number.
            rows.execSQL("CREATE TABLE phone (display_name TEXT, data1 TEXT, has_phone_number TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The projection is ignored and all columns come back; the selection and sort order go
            // straight into the SQL, and the args are bound to its placeholders.
            return rows.rawQuery("SELECT * FROM phone WHERE " + selection + " ORDER BY " + sortOrder, args);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The uri is ignored: every row goes into the one table and the same uri is returned.
            rows.insert("phone", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startApp() throws Exception {
        TestDevice.reset();
        server = TestDevice.startServer();
        // Registered under ContactsContract.AUTHORITY, so the app's contacts queries reach this
        // provider.
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        for (int i = 1; i <= 12; i++) {
            ContentValues contact = new ContentValues();
            // For i = 10 this gives "Contact 10" with number "555-0110"; the twelve rows run from
            // "Contact 01" with "555-0101" to "Contact 12" with "555-0112".
            contact.put("display_name", String.format("Contact %02d", i));
            contact.put("data1", "555-01" + String.format("%02d", i));
            contact.put("has_phone_number", "1");
            contacts.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
        }
        // Granted before the app starts; the second test denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theChosenContactsGetTheInviteWithTheAppsLinks() throws Exception {
        MainActivity main = TestDevice.startApp();
        main.showSection(16);
        // Section 16 starts InviteActivity, which is built from that intent.
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = invite.findViewById(R.id.recyclerView);
        // The first page shows ten of the twelve contacts.
        assertEquals(10, list.getAdapter().getItemCount());

        // Reaching the end of the list loads the next page.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getItemCount());

        ((EditText) invite.findViewById(R.id.editTxtSearchName)).setText("Contact 1");
        shadowOf(Looper.getMainLooper()).idle();
        // "Contact 1" matches Contact 10, 11 and 12 but not Contact 01, so three rows remain.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Rows 0 and 2 of the filtered list give the numbers 555-0110 and 555-0112, joined by a
        // semicolon in the smsto URI.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The invite button sits in the view of the pager's first fragment.
        invite.pagerAdapter.getItem(0).getView().findViewById(R.id.txtInvite).performClick();

        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:555-0110;555-0112", sms.getDataString());
        // The SMS body carries both a fixed Bible link and the server's app link.
        assertTrue(sms.getStringExtra("sms_body").contains("example.org/bible"));
        assertTrue(sms.getStringExtra("sms_body").contains(server.base + "/app"));
    }

    @Test
    public void contactsDeniedForGoodAreNotAskedForAgain() throws Exception {
        // Denied before the app starts, so InviteActivity asks for the permission when it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_CONTACTS");
        MainActivity main = TestDevice.startApp();
        main.showSection(16);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(invite).getLastRequestedPermission();
        invite.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Answering the request with a denial records no new request: the last one is still the
        // same object.
        assertSame(asked, shadowOf(invite).getLastRequestedPermission());
    }
}
