/*
 * Holds two independent boolean flags, importDone and enabled, each false until its setter is
 * called.
 */
package com.pelrator.pelrator.state;

public class ToggleFlags {

    private boolean importDone = false;

    private boolean enabled = false;

    public void setImportDone(boolean importDone) { this.importDone = importDone; }
    public boolean isImportDone() { return importDone; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
}
