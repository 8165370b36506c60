package com.google.firebase.internal;

import com.google.android.gms.common.internal.Objects;

/**
 * Wraps one token; equals, hashCode and toString use only it, so equal tokens (both null included)
 * make equal instances.
 */
public class InternalTokenResult {

    private String a;
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof InternalTokenResult)) {
            return false;
        }
        final InternalTokenResult other = InternalTokenResult.class.cast(o);
        return Objects.equal(a, other.a);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(new Object[]{a});
    }

    @Override
    public String toString() {
        final Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("token", a);
        return helper.toString();
    }

    public InternalTokenResult(String token) {
        this.a = token;
    }
}
