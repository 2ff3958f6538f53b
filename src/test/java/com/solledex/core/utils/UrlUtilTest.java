/*
 * Checks UrlUtil's splitUrlParams, which turns a scheme string's query into a key-to-value
 * HashMap, both with a path in front and with a query alone.
 */
package com.solledex.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilTest {

    /** Each test boots the Application again, which starts Koin again. */
    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    /** A tapped scheme's post id and UTM parameters, decoded; a bare key and a query alone. */
    @Test
    public void splitsSchemeWithUtmParameters() {
        HashMap<String, String> params = UrlUtil.Companion.splitUrlParams(
                "post?postId=-Nx12&utm_source=push&utm_campaign=morning%20news&utm_medium=app&share");
        // The five keys are postId, the three utm keys and share; the "post" path before "?" is
        // not a key.
        assertEquals(5, params.size());
        assertEquals("-Nx12", params.get("postId"));
        assertEquals("push", params.get("utm_source"));
        // Percent escapes are decoded: %20 becomes a space.
        assertEquals("morning news", params.get("utm_campaign"));
        assertEquals("app", params.get("utm_medium"));
        assertTrue(params.containsKey("share"));
        // A key with no "=" is still stored, with a null value, so containsKey is the only way to
        // tell it from an absent key.
        assertNull(params.get("share"));

        // With no "?" the whole string is read as the query. A repeated key keeps its last value,
        // so one entry, "b", remains.
        HashMap<String, String> utmOnly = UrlUtil.Companion.splitUrlParams("utm_source=a&utm_source=b");
        assertEquals(1, utmOnly.size());
        assertEquals("b", utmOnly.get("utm_source"));
    }
}
