/*
 * An interface with no methods, so it puts no requirement on implementers.
 */
package pipeline;

public interface FrameConsumer {
}
