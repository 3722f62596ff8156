/*
 * Exercises HttpClient against the in-process backend. A POST with params asks for an SMS code,
 * and the backend's record of that code signs in. The returned apikey is saved as api_key, so a
 * later GET with an encoded query returns that user's points page. Failures, both a refused
 * sign-in and an unknown path, reach onError and onComplete, and the server's errmsg is toasted.
 * Recorder captures every callback, and its await runs the main looper until an answer arrives.
 */
package com.beldalio.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.Request;
import com.beldalio.app.manager.ResponseListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private static final String API = "http://api.app-server.example/api/s1";
    private static final String PHONE = "13800000001";

    private Application app;

    /** Records what HttpClient calls back, and whether every call came on the main thread. */
    private static class Recorder extends ResponseListener {
        String success;
        String error;
        boolean complete;
        /**
         * Starts true and is ANDed on each success or error callback, so a single off-thread
         * callback leaves it false.
         */
        boolean onMainThread = true;

        @Override
        public void onSuccess(String response) {
            success = response;
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(String error) {
            this.error = error;
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onComplete() {
            complete = true;
        }

        /**
         * Polls up to 1000 times, 10 ms apart, running the main looper each round. It stops at a
         * success or at onComplete and asserts nothing, so the caller checks the outcome.
         */
        Recorder await() throws InterruptedException {
            for (int i = 0; i < 1000 && success == null && !complete; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void postAndGetReachTheServerWithParamsAndUserKey() throws Exception {
        HttpClient client = HttpClient.getInstance(app);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", PHONE);
        params.put("validSecond", "300");
        // A null value among the params must not stop the request from going out.
        params.put("unset", null);
        Recorder sent = new Recorder();
        client.request(Request.Method.POST, API + "/sms/sms/sendCode", "", sent, params);
        assertTrue(sent.await().success != null && sent.onMainThread);

        params.clear();
        params.put("username", PHONE);
        // The backend's SMS record supplies the code the sign-in needs.
        params.put("verifyCode", BackendServer.sms().lastCode(PHONE));
        Recorder signIn = new Recorder();
        client.request(Request.Method.POST, API + "/account/account/signIn", "", signIn, params);
        // The key is saved under the literal "api_key" preference, which the following GET relies
        // on to act as this user.
        PreferenceUtil.putString(app, "api_key", new JSONObject(signIn.await().success).getString("apikey"));

        params.clear();
        params.put("transType", "FattWithdraw");
        params.put("pageIndex", "0");
        params.put("pageSize", "10");
        Recorder page = new Recorder();
        // The query string from ParamEncoder goes in the URL, and the same map is also handed
        // over.
        client.request(Request.Method.GET, API + "/account/pointsAccount/list" + ParamEncoder.encode(params), "", page, params);
        JSONObject points = new JSONObject(page.await().success);
        // The expected figures come from the backend's seeded data for this phone number.
        assertEquals(90, points.getInt("availablePoints"));
        assertEquals(1, points.getInt("totalCount"));
        assertEquals("FatrPointsDisbursement", points.getJSONArray("pointsList").getJSONObject(0).getString("reason"));
        assertTrue(page.onMainThread);
    }

    @Test
    public void failuresReachOnErrorThenOnComplete() throws Exception {
        HttpClient client = HttpClient.getInstance(app);
        HashMap<String, String> params = new HashMap<>();
        params.put("username", PHONE);
        params.put("password", "wrong");
        Recorder refused = new Recorder();
        client.request(Request.Method.POST, API + "/account/account/signInWithPassword", "", refused, params,
                ParamEncoder.buildCommonHeaders(app));
        refused.await();
        assertNull(refused.success);
        assertTrue(refused.complete && refused.onMainThread);
        String message = new JSONObject(refused.error).getString("errmsg");
        // The error body is the server's JSON, and its errmsg is read from it.
        assertEquals("用户名或密码错误", message);
        // ErrorCodeHandler shows the server's message for a code it has no special case for.
        assertEquals(message, ShadowToast.getTextOfLatestToast());

        Recorder missing = new Recorder();
        client.request(Request.Method.GET, API + "/no/such/endpoint", "", missing);
        missing.await();
        // An unknown path still ends in onError and onComplete.
        assertTrue(missing.error.contains("no such endpoint") && missing.complete);
    }
}
