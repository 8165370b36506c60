/*
 * Builds the one Retrofit instance in the constructor, with a Gson converter, an RxJava 2 call
 * adapter and an OkHttp client. The client comes from getOkHttp, which builds it lazily once and
 * caches it. It adds HeaderInterceptor, so each request carries the stored token. Gson is set up
 * so dates can arrive as epoch seconds or UTC strings, and booleans as 0/1 or true/false. The
 * constructor must store the preferences before calling create, because building the client hands
 * them to the interceptor.
 */
package com.pelrator.pelrator.data.net;

import com.pelrator.pelrator.BuildConfig;
import com.pelrator.pelrator.data.net.deserializers.JsonBooleanDeserializer;
import com.pelrator.pelrator.data.net.deserializers.JsonDateDeserializer;
import com.pelrator.pelrator.data.net.interceptors.HeaderInterceptor;
import com.pelrator.pelrator.util.AppPreferences;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiConnection {
    /**
     * Read and connect timeouts in seconds for the OkHttp client; 300 gives five minutes each.
     */
    private final static int TIMEOUT = 300;
    /**
     * Pattern CalendarTypeAdapter uses to read and write calendar strings; Gson also uses it when
     * writing Date values through its default adapter.
     */
    public final static String API_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private Retrofit retrofit;
    private OkHttpClient okHttp;
    private AppPreferences prefUtils;

    @Inject
    public ApiConnection(AppPreferences prefUtils) {
        // Must be assigned before create runs, because create calls getOkHttp, which passes
        // prefUtils to HeaderInterceptor; if it were still null, the interceptor would get a null
        // and fail on the first request.
        this.prefUtils = prefUtils;
        retrofit = create();
    }

    private Retrofit create() {
        // Calendar and GregorianCalendar share one adapter, so a field of either declared type is
        // handled. The Date and Boolean entries only deserialize, so writing a Date still goes
        // through Gson's default adapter with the pattern set here. serializeNulls writes null
        // fields as JSON null instead of leaving them out.
        Gson gson = new GsonBuilder()
                .setDateFormat(API_DATE_FORMAT)
                .registerTypeAdapter(Calendar.class, new CalendarTypeAdapter())
                .registerTypeAdapter(GregorianCalendar.class, new CalendarTypeAdapter())
                .registerTypeAdapter(Date.class, new JsonDateDeserializer())
                .registerTypeAdapter(boolean.class, new JsonBooleanDeserializer())
                .registerTypeAdapter(Boolean.class, new JsonBooleanDeserializer())
                .serializeNulls()
                .create();

        // The base URL can be overridden with the api.base.url system property; otherwise the
        // built-in default is used. The RxJava 2 call adapter lets API interfaces return Single
        // and Completable.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://prod.vocab-app.example/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getOkHttp())
                .build();
    }

    /**
     * Builds the client on the first call and returns the same instance afterwards, so the
     * Retrofit built in create and any later caller share one connection pool and interceptor
     * chain.
     */
    public OkHttpClient getOkHttp() {
        if (okHttp == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS);

            // As a network interceptor it runs on each request that actually goes over the
            // network, so the header is also set on redirected requests.
            builder.addNetworkInterceptor(new HeaderInterceptor(prefUtils));

            // Request bodies and auth headers are only logged in debug builds
            if (BuildConfig.DEBUG) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                // BODY level logs request and response lines, headers and bodies.
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                builder.addInterceptor(loggingInterceptor);
            }
            okHttp = builder.build();
        }
        return okHttp;
    }

    /**
     * Returns the instance built in the constructor, which this class never rebuilds, so a later
     * change to the base URL property only affects ApiConnection objects created after it.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Reads a string in API_DATE_FORMAT, taken as UTC, or a number of seconds. Writes the
     * string form, in UTC.
     */
    public class CalendarTypeAdapter extends TypeAdapter<GregorianCalendar> {
        /**
         * A JSON null is consumed and gives null. A string that fails to parse is logged and gives
         * null, so the rest of the response still parses. For a number, 1500 becomes 1,500,000 ms.
         */
        @Override
        public GregorianCalendar read(com.google.gson.stream.JsonReader in) throws IOException {
            GregorianCalendar ret = null;

            if(in.peek() == JsonToken.NULL){
                in.nextNull();
                return ret;
            }

            switch(in.peek()){
                case STRING:
                    String dateStr = in.nextString();
                    try {
                        SimpleDateFormat dateFormat;
                        // A new formatter on each call, because SimpleDateFormat holds mutable
                        // parsing state that concurrent calls on one shared instance could
                        // corrupt.
                        dateFormat = new SimpleDateFormat(API_DATE_FORMAT, Locale.getDefault());
                        // Without UTC, the string would be read in the device's zone and the
                        // resulting instant would shift by that zone's offset.
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                        Date date = dateFormat.parse(dateStr);
                        long time = date.getTime();
                        // The calendar gets the device's default zone; only the instant comes from
                        // the string.
                        ret = new GregorianCalendar();
                        ret.setTimeInMillis(time);
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                case NUMBER:
                    //The value is in seconds, so multiply by 1000 to get milliseconds.
                    long time = in.nextLong() * 1000;
                    ret = new GregorianCalendar();
                    ret.setTimeInMillis(time);
                    break;
            }

            return ret;
        }

        /**
         * A null calendar becomes JSON null; any other is formatted in UTC, so a value read by
         * read() writes back as the same string.
         */
        @Override
        public void write(JsonWriter out, GregorianCalendar gregorianCalendar) throws IOException {
            if(gregorianCalendar == null){
                out.nullValue();
                return;
            }

            SimpleDateFormat dateFormat;
            dateFormat = new SimpleDateFormat(API_DATE_FORMAT, Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String value = dateFormat.format(gregorianCalendar.getTime());
            out.value(value);
        }
    }
}
