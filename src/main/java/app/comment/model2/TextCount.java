/*
 * Mutable holder pairing a text with an integer count.
 */
package app.comment.model2;

public class TextCount {
    public String text;
    public int count;
}
