/*
 * Implements LocationExtension with no members of its own, so an instance carries only its type.
 */
package app.location.internal;

import locationapi.LocationExtension;

public final class EmptyOptions implements LocationExtension {
}
