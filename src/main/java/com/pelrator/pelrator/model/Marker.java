package com.pelrator.pelrator.model;

/**
 * Marker class.
 */
public class Marker {
}
