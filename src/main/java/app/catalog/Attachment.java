package app.catalog;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable attachment bean holding file details, an optional feedback and the owning Client;
 * no setter validates anything.
 */
public class Attachment implements Serializable {
    private Double size;

    public void setPrimary(boolean arg0) {
        primary = arg0;
    } // end of setPrimary(boolean)

    public void setMimeType(String arg0) {
        mimeType = arg0;
    } // end of setMimeType(String)

    public String getMimeType() {
        return mimeType;
    } // end of getMimeType()

    public void setFileName(String arg0) {
        fileName = arg0;
    } // end of setFileName(String)

    public void setCaption(String arg0) {
        caption = arg0;
    } // end of setCaption(String)

    public String getFileName() {
        return fileName;
    } // end of getFileName()

    public void setPath(String arg0) {
        path = arg0;
    } // end of setPath(String)

    public String getCaption() {
        return caption;
    } // end of getCaption()

    public Feedback getFeedback() {
        return feedback;
    } // end of getFeedback()

    public String getUrl() {
        return url;
    } // end of getUrl()

    /**
     * Size and duration are boxed Doubles that stay null until set; units are not fixed by this
     * class.
     */
    public Double getSize() {
        return size;
    } // end of getSize()

    public String getPath() {
        return path;
    } // end of getPath()

    public boolean isPrimary() {
        return primary;
    } // end of isPrimary()

    public void setAlt(String arg0) {
        alt = arg0;
    } // end of setAlt(String)

    public String getAlt() {
        return alt;
    } // end of getAlt()

    public void setCredit(String arg0) {
        credit = arg0;
    } // end of setCredit(String)

    public String getCredit() {
        return credit;
    } // end of getCredit()

    public Double getDuration() {
        return duration;
    } // end of getDuration()

    public void setUrl(String arg0) {
        url = arg0;
    } // end of setUrl(String)

    public Date getUploadedAt() {
        return uploadedAt;
    } // end of getUploadedAt()

    public void setDuration(Double arg0) {
        duration = arg0;
    } // end of setDuration(Double)

    public void setSize(Double arg0) {
        size = arg0;
    } // end of setSize(Double)

    /**
     * The Date passed in is stored as is, so changes the caller makes to it afterwards show up
     * here.
     */
    public void setUploadedAt(Date arg0) {
        uploadedAt = arg0;
    } // end of setUploadedAt(Date)

    public void setFeedback(Feedback arg0) {
        feedback = arg0;
    } // end of setFeedback(Feedback)

    public Client getOwner() {
        return owner;
    } // end of getOwner()

    public void setOwner(Client arg0) {
        owner = arg0;
    } // end of setOwner(Client)

    private Feedback feedback;
    private String fileName;
    private String mimeType;
    private String credit;
    private Double duration;
    private Date uploadedAt;
    private String path;
    private String url;
    private String caption;
    /**
     * Primary defaults to false; nothing here stops several attachments of one item from all being
     * primary.
     */
    private boolean primary;
    private Client owner;
    private String alt;

} // end of Attachment
