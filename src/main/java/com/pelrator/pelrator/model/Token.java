package com.pelrator.pelrator.model;

/**
 * Token class.
 */

public class Token {
}
