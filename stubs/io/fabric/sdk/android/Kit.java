// Stand-in for io.fabric.sdk.android.Kit (Fabric, not served): a kit handed to the Fabric stand-in, which
// only logs it.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
