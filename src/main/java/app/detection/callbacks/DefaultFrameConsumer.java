/*
 * Empty implementation of the pipeline frame consumer interface; it declares no members.
 */
package app.detection.callbacks;

public final class DefaultFrameConsumer implements pipeline.FrameConsumer {
}
