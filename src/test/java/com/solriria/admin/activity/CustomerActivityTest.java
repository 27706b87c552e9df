/*
 * Checks that CustomerActivity.sortName sets a contact's sort letter: "Z" for a Chinese name whose
 * pinyin starts with z, the uppercased first letter for a Latin name, and "#" for a name that
 * starts with a digit.
 */
package com.solriria.admin.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.work.api.open.model.client.OpenContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerActivityTest {

    private static String letter(String name) {
        OpenContacts contacts = new OpenContacts();
        // The activity is created with new and never launched, since only sortName is called.
        new CustomerActivity().sortName(contacts, name);
        return contacts.getSortLetter();
    }

    @Test
    public void contactsAreHeadedByTheFirstLetterOfTheirNamesPinyin() {
        assertEquals("Z", letter("周敏"));
        assertEquals("S", letter("sun Li"));
        assertEquals("#", letter("1号"));
    }
}
