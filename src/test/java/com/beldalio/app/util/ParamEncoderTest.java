package com.beldalio.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ParamEncoderTest {

    @Test
    public void queryIsEncodedWithoutNullsAndEmptyWhenNothingIsLeft() {
        HashMap<String, String> params = new HashMap<>();
        params.put("unionId", null);
        assertEquals("", ParamEncoder.encode(params));
        params.put("nickName", "小王 & co");
        assertEquals("?nickName=%E5%B0%8F%E7%8E%8B%20%26%20co", ParamEncoder.encode(params));
    }
}
