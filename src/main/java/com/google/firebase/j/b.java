package com.google.firebase.j;

import com.google.android.gms.common.internal.Objects;

/**
 * Wraps one token; equals, hashCode and toString use only it, so equal tokens (both null included)
 * make equal instances.
 */
public class b {

    private String a;
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof b)) {
            return false;
        }
        final b other = b.class.cast(o);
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

    public b(String token) {
        this.a = token;
    }
}
