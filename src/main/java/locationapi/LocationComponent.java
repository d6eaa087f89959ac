/*
 * An interface with no methods, so it puts no requirement on implementers.
 */
package locationapi;

public interface LocationComponent {
}
