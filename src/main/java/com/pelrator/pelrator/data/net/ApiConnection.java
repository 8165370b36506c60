package com.pelrator.pelrator.data.net;

import com.pelrator.pelrator.BuildConfig;
import com.pelrator.pelrator.data.net.deserializers.JsonBooleanDeserializer;
import com.pelrator.pelrator.data.net.deserializers.JsonDateDeserializer;
import com.pelrator.pelrator.data.net.interceptors.HeaderInterceptor;
import com.pelrator.pelrator.util.AppPreferences;

import g.b.b.a0.b;
import g.b.b.a0.c_2;
import g.b.b.f_2;
import g.b.b.g_2;
import g.b.b.w;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import k.a0;
import k.l0.a;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance once, in the constructor. All requests share one OkHttp client that
 * adds the auth header.
 */
public class ApiConnection {
    /**
     * In seconds, so each timeout is five minutes.
     */
    private final static int TIMEOUT = 300;
    public final static String MAIN_VIEW_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private Retrofit retrofit;
    private a0 okHttp;
    private AppPreferences prefUtils;

    @Inject
    public ApiConnection(AppPreferences prefUtils) {
        this.prefUtils = prefUtils;
        // Must stay after the prefUtils assignment, because create() builds the OkHttp client and
        // its HeaderInterceptor from prefUtils.
        retrofit = create();
    }

    private Retrofit create() {
        f_2 gson = new g_2()
                .a(MAIN_VIEW_DATE_FORMAT)
                .a(Calendar.class, new CalendarTypeAdapter())
                .a(GregorianCalendar.class, new CalendarTypeAdapter())
                .a(Date.class, new JsonDateDeserializer())
                .a(boolean.class, new JsonBooleanDeserializer())
                .a(Boolean.class, new JsonBooleanDeserializer())
                .b()
                .a();

        return new Retrofit.Builder()
                .baseUrl("https://prod.vocab-app.example/api/v1/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getOkHttp())
                .build();
    }

    /**
     * Built lazily on the first call and cached. Later calls return the same client, so changes
     * here apply only before the first call.
     */
    public a0 getOkHttp() {
        if (okHttp == null) {
            a0.a builder = new a0.a()
                    .b(TIMEOUT, TimeUnit.SECONDS)
                    .a(TIMEOUT, TimeUnit.SECONDS);

            // The token is read per request inside the interceptor, so a token saved after this
            // point still reaches later requests.
            builder.b(new HeaderInterceptor(prefUtils));

            // Request bodies and auth headers are only logged in debug builds
            if (BuildConfig.DEBUG) {
                a loggingInterceptor = new a();
                loggingInterceptor.a(a.a_2.BODY);

                builder.a(loggingInterceptor);
            }
            okHttp = builder.a();
        }
        return okHttp;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Reads a string in MAIN_VIEW_DATE_FORMAT, taken as UTC, or a number of seconds. Writes the
     * string form.
     */
    public class CalendarTypeAdapter extends w<GregorianCalendar> {
        @Override
        public GregorianCalendar read(g.b.b.a0.a in) throws IOException {
            GregorianCalendar ret = null;

            // A NULL token yields a null calendar.
            if(in.F() == b.NULL){
                in.D();
                return ret;
            }

            switch(in.F()){
                case STRING:
                    String dateStr = in.E();
                    // A string that doesn't match the format is logged and yields null instead of
                    // failing the whole response.
                    try {
                        SimpleDateFormat dateFormat;
                        dateFormat = new SimpleDateFormat(MAIN_VIEW_DATE_FORMAT, Locale.getDefault());
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                        Date date = dateFormat.parse(dateStr);
                        long time = date.getTime();
                        ret = new GregorianCalendar();
                        ret.setTimeInMillis(time);
                    } catch(Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                case NUMBER:
                    //The value is in seconds, so multiply by 1000 to get milliseconds.
                    long time = in.A() * 1000;
                    ret = new GregorianCalendar();
                    ret.setTimeInMillis(time);
                    break;
            }

            return ret;
        }

        @Override
        public void write(c_2 out, GregorianCalendar gregorianCalendar) throws IOException {
            // A null calendar is written as a null value, not an empty string.
            if(gregorianCalendar == null){
                out.x();
                return;
            }

            SimpleDateFormat dateFormat;
            dateFormat = new SimpleDateFormat(MAIN_VIEW_DATE_FORMAT, Locale.getDefault());
            String value = dateFormat.format(gregorianCalendar.getTime());
            out.g(value);
        }
    }
}
