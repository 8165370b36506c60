package com.pelrator.pelrator.data.net.deserializers;

import g.b.b.j_2;
import g.b.b.k_2;
import g.b.b.l_2;
import g.b.b.p;

import java.lang.reflect.Type;

/**
 * Accepts numbers as booleans: 0 gives false and any other number gives true, e.g. 2 gives true.
 */
public class JsonBooleanDeserializer implements k_2<Boolean> {
    @Override
    public Boolean deserialize(l_2 json, Type typeOfT, j_2 context) throws p {
        try {
            return json.b() != 0;
        }catch (Exception e){
            return json.a();
        }
    }
}
