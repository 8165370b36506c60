/*
 * Empty-playlist error; being a NullPointerException, NPE handlers also catch it.
 */
package com.pelrator.pelrator.player.playlist;

public class EmptyPlaylistException extends NullPointerException{
    public EmptyPlaylistException() {
        super("The playlist is empty or null");
    }
}
