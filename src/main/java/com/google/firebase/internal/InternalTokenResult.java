/*
 * Wraps one token string as a value object whose equality, hash code and text form all depend only
 * on that string.
 */
package com.google.firebase.internal;

import com.google.android.gms.common.internal.Objects;

public class InternalTokenResult {

    private String token;
    @Override
    public boolean equals(final Object o) {
        // instanceof is false for null, so null returns false here, while subclasses pass and
        // compare by token alone.
        if (!(o instanceof InternalTokenResult)) {
            return false;
        }
        final InternalTokenResult other = (InternalTokenResult) o;
        return Objects.equal(token, other.token);
    }

    @Override
    public int hashCode() {
        // Hashes a one-element array of the token, so equal tokens, including two nulls, give
        // equal hash codes, as equals requires.
        return Objects.hashCode(new Object[]{token});
    }

    @Override
    public String toString() {
        final Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("token", token);
        return helper.toString();
    }

    public InternalTokenResult(String token) {
        this.token = token;
    }
}
