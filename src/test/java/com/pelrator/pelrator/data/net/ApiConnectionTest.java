/*
 * Checks how ApiConnection's clients turn JSON into model objects and how they send the stored
 * token. read() runs a JSON string through the converter that Retrofit was built with, so each
 * test sees exactly how a response body becomes a Dictionary or a Calendar. The last test calls
 * the OkHttp client directly to show that the same request is refused before a token is stored and
 * accepted after registration stores one.
 */
package com.pelrator.pelrator.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.pelrator.pelrator.AppTestRunner;
import com.pelrator.pelrator.domain.model.Dictionary;
import com.pelrator.pelrator.util.AppPreferences;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ApiConnectionTest {
    private AppPreferences preferences;
    private ApiConnection api;

    @Before
    public void setUp() {
        // Fresh preferences and a fresh connection for each test, because the token test writes a
        // token into these preferences.
        preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        api = new ApiConnection(preferences);
    }

    /**
     * Asks Retrofit for its response converter for the given type, with no annotations, and feeds
     * it the text as a body with no media type. T is unchecked, so the caller's variable decides
     * the cast.
     */
    private <T> T read(Type type, String json) throws IOException {
        return api.getRetrofit().<T>responseBodyConverter(type, new Annotation[0])
                .convert(ResponseBody.create(json, null));
    }

    @Test
    public void datesAreEpochSecondsAndBooleansMayBeNumbers() throws IOException {
        Dictionary dictionary = read(Dictionary.class,
                "{\"updated_at_timestamp\":\"1700000000\",\"premium\":1,\"isDeleted\":0,\"isChanged\":true}");
        // The timestamp arrives as a string and is read as seconds, then scaled by 1000:
        // "1700000000" becomes 1700000000000 ms.
        assertEquals(1700000000000L, dictionary.getUpdateDate().getTime());
        // The number 1 becomes true and 0 becomes false, while a JSON true stays true.
        assertTrue(dictionary.isPremium());
        assertFalse(dictionary.isDeleted());
        assertTrue(dictionary.isChanged());

        // A fractional seconds value fails with NumberFormatException; it is not rounded.
        assertThrows(NumberFormatException.class, () -> read(Dictionary.class, "{\"updated_at_timestamp\":1700000000.5}"));
    }

    @Test
    public void calendarsAreUtcTextOrSeconds() throws IOException {
        Calendar fromText = read(Calendar.class, "\"2023-11-14 22:13:20\"");
        Calendar fromSeconds = read(Calendar.class, "1700000000");
        // The text form and the seconds form give the same instant, so the text is read as UTC.
        assertEquals(1700000000000L, fromText.getTimeInMillis());
        assertEquals(1700000000000L, fromSeconds.getTimeInMillis());

        // Written back in UTC too, whatever the device's zone.
        TimeZone zone = TimeZone.getDefault();
        // In a zone two hours ahead, local time would print 00:13:20 on the next day; the expected
        // string shows that the adapter writes UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        try {
            // CalendarTypeAdapter is an inner class, so it is created through the api instance.
            assertEquals("\"2023-11-14 22:13:20\"", api.new CalendarTypeAdapter().toJson((GregorianCalendar) fromText));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void storedTokenIsSentAsJwtHeader() throws IOException {
        Request userInfo = new Request.Builder().url(api.getRetrofit().baseUrl() + "users/info/").build();
        // With no token stored, users/info is answered with 401.
        assertEquals(401, api.getOkHttp().newCall(userInfo).execute().code());

        AuthApiRepository auth = new AuthApiRepository(api.getRetrofit().create(AuthApi.class), preferences);
        // register stores the token in preferences as a side effect. The same client then gets 200
        // with nothing else changed, so the header is built from the preferences on each call.
        auth.register("Ann", "Lee", "ann.header@example.com", "secret1").blockingAwait();
        assertFalse(preferences.getToken().isEmpty());
        assertEquals(200, api.getOkHttp().newCall(userInfo).execute().code());
    }
}
