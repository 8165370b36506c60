package com.pelrator.pelrator.model;

/**
 * Placeholder class.
 */

public class Placeholder {
}
