/*
 * ParamEncoder.encode leaves out null-valued params and returns an empty string when none remain;
 * otherwise it builds "?key=value" with values kept exactly as given.
 */
package com.beldalio.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ParamEncoderTest {

    @Test
    public void queryTakesValuesAsGivenWithoutNullsAndEmptyWhenNothingIsLeft() {
        HashMap<String, String> params = new HashMap<>();
        params.put("unionId", null);
        assertEquals("", ParamEncoder.encode(params));
        // the caller encodes what needs it, once
        params.put("tag", "%E9%92%B1%E5%A1%98");
        assertEquals("?tag=%E9%92%B1%E5%A1%98", ParamEncoder.encode(params));
    }
}
