/*
 * Checks form input and, on failure, shows a short Toast made from string resource ids passed by
 * the caller. Given one id, the varargs validators show it for any failure. Given two, they split
 * failures between the first and second id, and with any other count they stay silent; each
 * returns whether the input passed. Length checks go through hasLengthBetween on trimmed text,
 * always after isNotBlank, so a null never reaches trim. findFirstEmptyId and checkAgreed check
 * whole forms rather than single values.
 */
package com.beldalio.app.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.beldalio.app.views.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormValidator {
    /**
     * These are inclusive bounds on trimmed length for the password and code validators;
     * validateNickname checks the name bounds against untrimmed length.
     */
    public static final int MAX_PASSWORD_LENGTH = 20;
    public static final int CODE_LENGTH = 6;
    public static final int MIN_NAME_LENGTH = 2;
    public static final int MAX_NAME_LENGTH = 20;
    public static final int MIN_PASSWORD_LENGTH = 6;
    public static final int MAX_NEW_PASSWORD_LENGTH = 15;
    public static final int MIN_NEW_PASSWORD_LENGTH = 8;


    public FormValidator() {
    }

    private static boolean isNotBlank(String input) {
        // Null, empty and whitespace-only input all count as blank; for example, "   " trims to
        // length 0.
        return !(input == null || input.trim().length() == 0);

    }

    /**
     * Bounds are inclusive and measured after trimming, so " abc123 " has length 6. The caller
     * must rule out null first.
     */
    private static boolean hasLengthBetween(String input, int min, int max) {
        return input.trim().length() >= min && input.trim().length() <= max;
    }

    private static boolean alwaysValid() {
        return true;
    }

    private static void showToast(Context context, int errorMessageResource) {
        Toast.makeText(context, errorMessageResource, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the input against the pattern. With two messages, the first is shown
     * for a blank input and the second otherwise.
     */
    public static boolean validatePattern(Context context, String input, int... errorMessageResources) {
        // Input must be non-null because the Matcher cannot take null. With no ids, or three or
        // more, no toast is shown.
        boolean valid = matchesPattern(input);
        if (!valid && errorMessageResources != null && errorMessageResources.length == 1) {
            showToast(context, errorMessageResources[0]);
        } else if (!valid && errorMessageResources != null && errorMessageResources.length == 2) {
            if (!isNotBlank(input)) {
                showToast(context, errorMessageResources[0]);
            } else {
                showToast(context, errorMessageResources[1]);
            }
        }
        return valid;
    }

    /**
     * Checks that the password is not blank and its trimmed length is within range.
     */
    public static boolean validatePassword(Context context, String input, int... errorMessageResources) {
        // Example: "abc12" trims to 5 characters, below MIN_PASSWORD_LENGTH, so it fails; a
        // 21-character password fails against MAX_PASSWORD_LENGTH.
        boolean valid = isNotBlank(input) && hasLengthBetween(input, MIN_PASSWORD_LENGTH, MAX_PASSWORD_LENGTH) && alwaysValid();
        if (!valid && errorMessageResources != null && errorMessageResources.length == 1) {
            showToast(context, errorMessageResources[0]);
        } else if (!valid && errorMessageResources != null && errorMessageResources.length == 2) {
            // With two ids, blank input and out-of-range input both map to the first id.
            if (!isNotBlank(input) || !hasLengthBetween(input, MIN_PASSWORD_LENGTH, MAX_PASSWORD_LENGTH)) {
                showToast(context, errorMessageResources[0]);
            } else {
                showToast(context, errorMessageResources[1]);
            }
        }
        return valid;
    }

    /**
     * Checks that both inputs are equal.
     */
    public static boolean validateMatch(Context context, String input1, String input2, int... errorMessageResources) {
        // input1 must be non-null, and at least one id must be passed, because the first is read
        // without a length check.
        boolean valid = input1.equals(input2);
        if (!valid) {
            showToast(context, errorMessageResources[0]);
        }
        return valid;
    }

    /**
     * Checks that the code is not blank and has the expected trimmed length.
     */
    public static boolean validateCode(Context context, String input, int... errorMessageResources) {
        // Both bounds are CODE_LENGTH, so only exactly six trimmed characters pass: "123456"
        // passes, while " 12345 " trims to 5 and fails.
        boolean valid = isNotBlank(input) && hasLengthBetween(input, CODE_LENGTH, CODE_LENGTH) && alwaysValid();
        if (!valid && errorMessageResources != null && errorMessageResources.length == 1) {
            showToast(context, errorMessageResources[0]);
        } else if (!valid && errorMessageResources != null && errorMessageResources.length == 2) {
            if (!isNotBlank(input)) {
                showToast(context, errorMessageResources[0]);
            } else {
                showToast(context, errorMessageResources[1]);
            }
        }
        return valid;
    }

    /**
     * Checks that the input is not blank and its trimmed length is within range.
     */
    public static boolean validateNewPassword(Context context, String input, int... errorMessageResources) {
        // New passwords use the tighter 8 to 15 range, so a 7-character value that passes
        // validatePassword fails here. With two ids, blank input gets the first id and a length
        // failure the second.
        boolean valid = isNotBlank(input) && hasLengthBetween(input, MIN_NEW_PASSWORD_LENGTH, MAX_NEW_PASSWORD_LENGTH) && alwaysValid();
        if (!valid && errorMessageResources != null && errorMessageResources.length == 1) {
            showToast(context, errorMessageResources[0]);
        } else if (!valid && errorMessageResources != null && errorMessageResources.length == 2) {
            if (!isNotBlank(input)) {
                showToast(context, errorMessageResources[0]);
            } else {
                showToast(context, errorMessageResources[1]);
            }
        }
        return valid;
    }


    /**
     * Checks if the checkbox is checked
     *
     * @param context               the application's context
     * @param checkBox              the checkbox to check
     * @param errorMessageResources the error message resource ID
     * @return false if checkbox is not checked, true otherwise
     */
    public static boolean checkAgreed(Context context, CheckBox checkBox, int errorMessageResources) {
        boolean valid = checkBox.isChecked();
        if (!valid) {
            showToast(context, errorMessageResources);
        }
        return valid;
    }

    /**
     * 查找第一个未填写的输入框ID, 都已填写时返回0
     */
    public static int findFirstEmptyId(EditText... inputFields) {
        // Fields are checked in argument order, so the earliest blank one is reported, and
        // whitespace-only text counts as empty.
        for (EditText inputField : inputFields) {
            if (inputField.getText().toString().trim().length() == 0) {
                return inputField.getId();
            }
        }
        return 0;
    }

    public static boolean matchesPattern(String input) {
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * Attaches empty listeners to the edit texts and check boxes.
     */
    public void attachListeners(final Context context, final View... inputFields) {
        // Only ClearEditText and CheckBox views get a listener; any other view is skipped.
        for (View view : inputFields) {
            if (view instanceof ClearEditText) {
                ((ClearEditText) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            } else if (view instanceof CheckBox) {
                ((CheckBox) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });
            }
        }
    }


    /**
     * Checks the input against the pattern and shows the message if it does not match.
     */
    public static boolean validateFormat(Context context, String input, int errorMessageResources) {
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(input);
        if (!matcher.matches()) {
            showToast(context, errorMessageResources);
        }
        // The match is evaluated a second time for the return value and gives the same outcome as
        // the toast check. Input must be non-null.
        return matcher.matches();

    }


    public static boolean validateNickname(Context context, String nickname, int errorMessageResources) {
        // Unlike the other length checks, this one uses untrimmed length, so " a" (2 characters)
        // passes while "a" fails. TextUtils.isEmpty rejects null or empty input before length is
        // read.
        boolean valid = !TextUtils.isEmpty(nickname) && nickname.length() >= MIN_NAME_LENGTH && nickname.length() <= MAX_NAME_LENGTH;
        if (!valid) {
            showToast(context, errorMessageResources);
        }
        return valid;
    }
}
