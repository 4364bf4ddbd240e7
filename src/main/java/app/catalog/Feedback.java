package app.catalog;

import java.io.Serializable;

/**
 * Serializable feedback bean with text, author, rating and cost; no setter validates its input.
 */
public class Feedback implements Serializable {
    private String title;

    public void setVisible(boolean arg0) {
        visible = arg0;
    } // end of setVisible(boolean)

    public void setEnabled(boolean arg0) {
        enabled = arg0;
    } // end of setEnabled(boolean)

    public String getComment() {
        return comment;
    } // end of getComment()

    public void setTitle(String arg0) {
        title = arg0;
    } // end of setTitle(String)

    public String getTitle() {
        return title;
    } // end of getTitle()

    public void setLanguage(String arg0) {
        language = arg0;
    } // end of setLanguage(String)

    public void setText(String arg0) {
        text = arg0;
    } // end of setText(String)

    /**
     * Rating and cost are boxed Doubles, so unset values come back as null and unboxing them
     * throws NullPointerException.
     */
    public Double getRating() {
        return rating;
    } // end of getRating()

    private String language;

    public String getText() {
        return text;
    } // end of getText()

    /**
     * Visible and enabled are primitives that default to false until set.
     */
    public boolean isVisible() {
        return visible;
    } // end of isVisible()

    public boolean isEnabled() {
        return enabled;
    } // end of isEnabled()

    public void setAuthor(String arg0) {
        author = arg0;
    } // end of setAuthor(String)

    private String reference;
    private String text;
    private Double rating;
    private boolean enabled;

    public String getAuthor() {
        return author;
    } // end of getAuthor()

    public void setReference(String arg0) {
        reference = arg0;
    } // end of setReference(String)

    public String getReference() {
        return reference;
    } // end of getReference()

    /**
     * The url is kept as plain text; nothing checks its form.
     */
    public void setUrl(String arg0) {
        url = arg0;
    } // end of setUrl(String)

    public String getUrl() {
        return url;
    } // end of getUrl()

    public String getLanguage() {
        return language;
    } // end of getLanguage()

    private String author;
    private String url;
    private String comment;
    private Double cost;
    private boolean visible;

    public Double getCost() {
        return cost;
    } // end of getCost()

    public void setRating(Double arg0) {
        rating = arg0;
    } // end of setRating(Double)

    public void setCost(Double arg0) {
        cost = arg0;
    } // end of setCost(Double)

    public void setComment(String arg0) {
        comment = arg0;
    } // end of setComment(String)

} // end of Feedback
