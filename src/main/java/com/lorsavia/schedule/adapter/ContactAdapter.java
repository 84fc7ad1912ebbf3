/*
 * Binds Contact entries to rows with a letter header, name, nickname, avatar and one action: an
 * invite button when no nickname is set, an add-friend button, or an added label. Sections are
 * keyed by the character code of each contact's sort letters. getView uses getSectionForPosition
 * and getPositionForSection so that only a section's first row shows its header. Row buttons get
 * fresh listeners on every bind, and those listeners hold this adapter so dialogs and requests can
 * reach its context and HomeActivity.
 */
package com.lorsavia.schedule.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Contact;

import java.io.InputStream;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {

	Context context;
	HomeActivity activity;

	private List<Contact> contacts = null;

	public ContactAdapter(Context context2, List<Contact> contacts2) {

		this.context = context2;
		this.contacts = contacts2;
		// The cast requires the passed context to be a HomeActivity; any other context makes
		// construction throw ClassCastException.
		this.activity = ((HomeActivity) context2);
	}

	/**
	 * Stores the given list reference itself rather than a copy, then redraws every row.
	 */
	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.contacts.size();
	}

	public Object getItem(int position) {
		return this.contacts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ContentResolver resolver = this.context.getContentResolver();

		Contact mContent = this.contacts.get(position);

		ContactViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.contact_sort_item, null);
			viewHolder = new ContactViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) view.getTag();
		}

		// For sort letters starting with "B" the section is 66; the header shows only when the
		// first index whose uppercased letter is 66 equals this position.
		int section = getSectionForPosition(position);

		// Only the first contact of a section shows the catalog letter
		if (position == getPositionForSection(section)) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(mContent.getSortLetters());
		} else {
			viewHolder.catalogView.setVisibility(View.GONE);
		}

		Contact contact = this.contacts.get(position);

		viewHolder.nameView.setText(contact.getName());

		// Without a nickname only the invite button shows. With a nickname, a friendship value of
		// 2 shows the added label and any other value shows the add button. Each branch sets all
		// three views because rows are recycled.
		if (TextUtils.isEmpty(contact.getNickname())) {
			viewHolder.nicknameView.setText("");
			viewHolder.inButton.setVisibility(View.VISIBLE);
			viewHolder.addButton.setVisibility(View.GONE);
			viewHolder.addedView.setVisibility(View.GONE);
		} else {
			viewHolder.nicknameView.setText(contact.getNickname());
			if (contact.getFriendship() == 2) {
				viewHolder.addedView.setVisibility(View.VISIBLE);
				viewHolder.inButton.setVisibility(View.GONE);
				viewHolder.addButton.setVisibility(View.GONE);
			} else {
				viewHolder.addButton.setVisibility(View.VISIBLE);
				viewHolder.inButton.setVisibility(View.GONE);
				viewHolder.addedView.setVisibility(View.GONE);
			}
		}

		// Decoding runs on the UI thread for every bind; a photo id of 0 skips it and restores
		// the layout's default avatar.
		if (contact.getPhotoId() != 0L) {
			InputStream input = ContactsContract.Contacts
					.openContactPhotoInputStream(
							resolver,
							ContentUris.withAppendedId(
									ContactsContract.Contacts.CONTENT_URI,
									contact.getContactid()));

			Bitmap photo = BitmapFactory.decodeStream(input);
			viewHolder.avatarView.setImageBitmap(photo);
		} else {
			viewHolder.avatarView.setImageDrawable(viewHolder.defaultAvatar);
		}

		final Contact c = contact;
		// Rebuilt on each bind so that a recycled row acts on the contact it now shows.
		viewHolder.addButton.setOnClickListener(new AddFriendListener(this, c));
		viewHolder.inButton.setOnClickListener(new SmsShareClickListener(this,
				c));

		return view;
	}

	/**
	 * No section objects are returned; only the mapping between positions and sections is
	 * supplied.
	 */
	public Object[] getSections() {
		return null;
	}

	/**
	 * The section is the char code of the first sort letter, so "A" gives 65; an empty sortLetters
	 * string throws.
	 */
	public int getSectionForPosition(int position) {
		return this.contacts.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Linear scan that returns the first index whose uppercased first sort letter equals the
	 * section code, or -1 when none does.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = this.contacts.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Takes the first character after trimming and uppercases it; anything outside A-Z maps to
	 * "#", so " 张" gives "#". A blank string throws from substring.
	 */
	private String getFirstLetter(String str) {
		String letter = str.trim().substring(0, 1).toUpperCase();

		if (!letter.matches("[A-Z]")) {
			letter = "#";
		}

		return letter;
	}

	/**
	 * Row views located by xUtils annotation injection when the holder is built.
	 */
	static final class ContactViewHolder {
		@ViewInject(R.id.contact_avatar)
		ImageView avatarView;

		@ViewInject(R.id.contact_add)
		Button addButton;

		@ViewInject(R.id.contact_in)
		Button inButton;

		@ViewInject(R.id.contact_sort_nickname)
		TextView nicknameView;

		@ViewInject(R.id.friend_sort_catalog)
		TextView catalogView;

		@ViewInject(R.id.contact_sort_name)
		TextView nameView;

		@ViewInject(R.id.contact_added)
		TextView addedView;

		Drawable defaultAvatar;

		public ContactViewHolder(View v) {
			ViewUtils.inject(this, v);
			// Captures the layout's avatar before any bitmap is set, so that rows without a photo
			// can restore it after reuse.
			defaultAvatar = avatarView.getDrawable();
		}
	}
}
