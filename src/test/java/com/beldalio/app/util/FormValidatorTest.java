/*
 * Checks FormValidator's rules for a code and a new password. Each check returns false on bad
 * input and toasts the message whose id it was given. A 6-digit code passes and 5 digits fail.
 * Passwords of 8 characters pass, while 7 and 16 fail. A confirmation differing in one character
 * fails.
 */
package com.beldalio.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beldalio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormValidatorTest {

    @Test
    public void resetScreenRulesForCodeAndNewPassword() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(FormValidator.validateCode(context, "123456", R.string.err_verifycode_len_limit));
        assertFalse(FormValidator.validateCode(context, "12345", R.string.err_verifycode_len_limit));
        // The toast shows the string for the id that was passed in, not a fixed message.
        assertEquals(context.getString(R.string.err_verifycode_len_limit), ShadowToast.getTextOfLatestToast());

        assertTrue(FormValidator.validateNewPassword(context, "abcd1234", R.string.err_password_len_limit));
        assertFalse(FormValidator.validateNewPassword(context, "abc1234", R.string.err_password_len_limit));
        assertFalse(FormValidator.validateNewPassword(context, "abcdefgh12345678", R.string.err_password_len_limit));

        assertFalse(FormValidator.validateMatch(context, "abcd1234", "abcd1235", R.string.err_password_confirm));
        assertEquals(context.getString(R.string.err_password_confirm), ShadowToast.getTextOfLatestToast());
    }
}
