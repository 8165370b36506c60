package com.pelrator.pelrator.data.net.deserializers;

import g.b.b.j_2;
import g.b.b.k_2;
import g.b.b.l_2;
import g.b.b.p;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Expects epoch seconds, not milliseconds, as a decimal string or number.
 */
public class JsonDateDeserializer implements k_2<Date> {
    @Override
    public Date deserialize(l_2 json, Type typeOfT, j_2 context) throws p {
        // Text that isn't a whole number throws NumberFormatException.
        long seconds = Long.parseLong(json.e().r());

        // Seconds to milliseconds, e.g. 1500 gives 1,500,000 ms.
        return new Date(seconds * 1000);
    }
}
