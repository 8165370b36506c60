/*
 * Unchecked exception for network failures; its four constructors pass message and cause straight
 * to RuntimeException, so callers need not declare it.
 */
package com.pelrator.pelrator.data.net.exception;

public class NetworkException extends RuntimeException {
    public NetworkException() {
        super();
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
