// Stands in for Aztec (org.wordpress.aztec, the AztecEditor-Android fork the app was built on, not served by the registry); written from the app's callers.
package org.wordpress.aztec;

/**
 * A text format the toolbar can toggle.
 */
public interface ITextFormat {
}
