package com.pelrator.pelrator.auth;

import i.b.a0.n_2;

import java.util.List;

public final class ListSorter implements n_2 {
    public static final ListSorter INSTANCE = new ListSorter();

    private ListSorter() {}

    @Override
    public final Object apply(Object value) throws Exception {
        List list = (List) value;
        // The same list object is returned, not a new one.
        DictionarySyncInteractor.access$2100(list);
        return list;
    }
}
