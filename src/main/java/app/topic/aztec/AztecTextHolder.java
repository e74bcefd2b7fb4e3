/*
 * Holds a mutable reference to a set of Aztec attributes.
 */
package app.topic.aztec;

import org.wordpress.aztec.AztecAttributes;

public class AztecTextHolder {

    public AztecAttributes editor;

    public AztecTextHolder() {

    }
}
