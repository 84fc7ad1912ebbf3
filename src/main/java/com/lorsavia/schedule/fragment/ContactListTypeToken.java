/*
 * Supplies a Gson TypeToken for ArrayList<Contact>, so a JSON array can be read back as a typed
 * contact list, and keeps the ContactSourceFragment it was made for.
 */
package com.lorsavia.schedule.fragment;

import com.google.gson.reflect.TypeToken;
import com.lorsavia.schedule.entity.Contact;

import java.util.ArrayList;

class ContactListTypeToken extends TypeToken<ArrayList<Contact>> {

    final ContactSourceFragment owner;

    ContactListTypeToken(ContactSourceFragment contactsourcefragment)
    {
        super();
        owner = contactsourcefragment;
    }
}
