/*
 * Empty implementation of the pipeline frame processor interface; it declares no members.
 */
package app.detection.callbacks;

import pipeline.FrameProcessor;

public final class DefaultFrameProcessor implements FrameProcessor {

}
