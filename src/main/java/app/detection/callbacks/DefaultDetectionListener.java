/*
 * Empty implementation of the pipeline detection listener interface; it declares no members.
 */
package app.detection.callbacks;

public final class DefaultDetectionListener implements pipeline.DetectionListener {
}
