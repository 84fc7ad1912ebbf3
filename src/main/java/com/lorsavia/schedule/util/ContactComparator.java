/*
 * Orders contacts by their sort letters. "@" sorts ahead of everything and "#" sorts after
 * everything; all other letters compare as plain strings.
 */
package com.lorsavia.schedule.util;

import com.lorsavia.schedule.entity.Contact;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class ContactComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return compareContacts((Contact) first, (Contact) second);
    }

    public int compareContacts(Contact contact1, Contact contact2) {

        // When both contacts carry the same marker, they compare as equal.
        if (contact1.getSortLetters().equals(contact2.getSortLetters())) {
            return 0;
        } else if (contact1.getSortLetters().equals("@")
                || contact2.getSortLetters().equals("#")) {
            return -1;
        } else if (contact1.getSortLetters().equals("#")
                || contact2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return contact1.getSortLetters().compareTo(
                    contact2.getSortLetters());
        }

    }
}
