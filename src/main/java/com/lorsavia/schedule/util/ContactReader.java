/*
 * Reads the phone-number rows of the device contacts provider into Contact objects. Each row gives
 * a name, number, photo id and contact id, so a contact with several numbers produces several
 * entries.
 */
package com.lorsavia.schedule.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;

import com.lorsavia.schedule.entity.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactReader {

    /**
     * The column order here must match the index constants below, because rows are read by
     * position.
     */
    private final static String[] projection = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};

    private static final int nameIndex = 0;
    private static final int numberIndex = 1;

    private static final int photoIdIndex = 2;
    private static final int contactIdIndex = 3;

    public static List<Contact> loadContacts(Context context) {
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                projection, null, null, null);

        List<Contact> contacts = new ArrayList<Contact>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(numberIndex);
                String number1 = "";

                // Rows with an empty number are skipped before the name is even read.
                if (!TextUtils.isEmpty(number)) {
                    // Removes every "+86", then spaces, then hyphens. For example, "+86 138-0000"
                    // becomes "1380000".
                    number1 = number.replaceAll("\\+86", "");
                    number = number1.replaceAll(" ", "").replaceAll("-", "");
                } else {
                    continue;
                }

                String name = cursor.getString(nameIndex);

                // Rows without a display name are dropped, so every returned contact has both a
                // name and a number.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }

                Long contact_id = cursor.getLong(contactIdIndex);
                Long photo_id = cursor.getLong(photoIdIndex);

                Contact contact = new Contact();
                contact.setMobile(number);
                contact.setName(name);
                contact.setPhotoId(photo_id);
                contact.setContactid(contact_id);

                contacts.add(contact);

            }
            cursor.close();
        }
        return contacts;
    }

    public static List<Contact> filterContacts(List<Contact> contacts) {
        List<Contact> contacts_filtered = null;

        return contacts_filtered;
    }
}
