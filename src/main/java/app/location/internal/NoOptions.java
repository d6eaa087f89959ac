/*
 * Implements LocationComponent with no members of its own, so an instance carries only its type.
 */
package app.location.internal;

import locationapi.LocationComponent;

public final class NoOptions implements LocationComponent {
}
