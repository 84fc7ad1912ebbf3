/*
 * Checks the add-friend hub against a fake phone book and a fake server: the share invite, then
 * the contact list matched to accounts by phone number. PhoneBook answers the contacts authority,
 * and the server holds three accounts, one already a friend of the logged-in user. One contact is
 * checked in each state: already added; requested, then shown as added once every stored
 * friendship is approved; and not a user, offered only an SMS invite.
 */
package com.lorsavia.schedule.fragment;

import static com.lorsavia.schedule.fragment.MeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ServerRule;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Contact;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The add-friend hub's invite, and the phone's contacts matched to users, followed or invited by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	@Rule
	public final ServerRule rule = new ServerRule();

	/** The phone book: name, number, photo id, contact id. */
	static class PhoneBook extends ContentProvider {
		/**
		 * Every query gets the same three rows, whatever the uri, selection or order. The cursor
		 * uses the caller's projection, so each row's values must follow that column order.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor phones = new MatrixCursor(projection);
			// The numbers are written with a country code, dashes or spaces. The match to u2's
			// number and the SMS address asserted below therefore both rely on the app removing
			// these.
			phones.addRow(new Object[] { "小红", "+86 138-0000-0002", 0, 1 });
			phones.addRow(new Object[] { "老王", "13800000003", 0, 2 });
			phones.addRow(new Object[] { "Zhang", "139 0000 0004", 0, 3 });
			return phones;
		}

		/**
		 * Only query returns data; the other operations return true, null or zero.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void theHubSharesAnInviteAndContactsWhoAreUsersCanBeFollowedAndTheOthersInvitedBySms() {
		// Registered before the activity starts, so the contact screen's queries reach this
		// provider.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
		account(rule.server, "u1", "13800000001", "secret", "小明");
		account(rule.server, "u2", "13800000002", "secret", "红红");
		account(rule.server, "u3", "13800000003", "secret", "王哥");
		// The existing friendship with u3 is why 老王 shows as already added.
		friendship(rule.server, "u1", "u3", 2);
		HomeActivity home = start();
		logIn(home, "13800000001", "secret");
		tap(home, R.id.me_fans_num_layout);
		tap(home, R.id.friend_add_from_weixin);
		// The share intent is wrapped in another intent and read from EXTRA_INTENT.
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/propagandaPage"));
		tap(home, R.id.friend_add_from_contant);

		ListView list = (ListView) find(home, R.id.country_lvcountry);
		assertEquals(3, list.getCount());
		View wang = row(list, 0, "老王");
		assertTrue(wang.findViewById(R.id.contact_added).getVisibility() == View.VISIBLE);
		View hong = row(list, 1, "小红");
		// Each item carries the matched account's nickname next to the phone-book name.
		assertEquals("红红", ((Contact) list.getItemAtPosition(1)).getNickname());
		hong.findViewById(R.id.contact_add).performClick();
		answer(R.id.positiveButton);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Adding stores exactly one request message on the server.
		assertEquals(1, rule.server.store.rows("message").size());
		// 小红 accepts; shown again, the list has it.
		rule.server.store.rows("friendship").forEach(f -> f.addProperty("approve", 2));
		// Going back and reopening the list reloads it, so the approval set in the store shows.
		tap(home, R.id.back_btn);
		tap(home, R.id.friend_add_from_contant);
		assertEquals(View.VISIBLE, row(list, 1, "小红").findViewById(R.id.contact_added).getVisibility());

		View zhang = row(list, 2, "Zhang");
		// A contact without an account has its add control gone and only an invite. The invite
		// starts an SMS to the number with its spaces removed.
		assertEquals(View.GONE, zhang.findViewById(R.id.contact_add).getVisibility());
		zhang.findViewById(R.id.contact_in).performClick();
		Intent sms = shadowOf(home).getNextStartedActivity();
		assertEquals("smsto:13900000004", sms.getDataString());
	}

	/** The row at the position, checked to be the contact with that name. */
	private static View row(ListView list, int position, String name) {
		// The name is checked first. The row is then built fresh from the adapter, with no
		// recycled view, instead of read from the list's children.
		assertEquals(name, ((Contact) list.getItemAtPosition(position)).getName());
		return list.getAdapter().getView(position, null, list);
	}
}
