/*
 * Pairs a numeric post tab type with a title string.
 */
package app.article.bean;

public class PostTab {
    public int type;
    public String title;

    public PostTab(int type, String title, String code) {
        this.type = type;
        this.title = title;
    }
}
