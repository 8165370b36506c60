/*
 * Immutable value object that carries the four sign-up fields to whoever handles the event. Each
 * field is set once in the constructor and returned unchanged by its getter, and nothing here
 * checks for null or empty strings.
 */
package com.pelrator.pelrator.model;

/**
 * Posted by the sign-up form with the values it validated.
 */
public class RegisterEvent {

    private final String name;
    private final String lastName;
    private final String email;
    private final String password;

    public RegisterEvent(String name, String lastName, String email, String password) {
        this.name = name;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
