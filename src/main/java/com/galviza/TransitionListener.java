package com.galviza;

/**
 * *
 * Transition listener passed to the editor
 */

public interface TransitionListener {
}
