// Stand-in for Fabric's Kit (not served): a marker base class for kits passed to Fabric.Builder.
package io.fabric.sdk.android;

public abstract class Kit {
}
