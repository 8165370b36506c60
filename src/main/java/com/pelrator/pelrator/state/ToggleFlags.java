package com.pelrator.pelrator.state;

/**
 * Two independent flags, both false until set; no other state is kept.
 */
public class ToggleFlags {

    private boolean visible = false;

    private boolean enabled = false;

    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
}
