package app.catalog;

import app.model.sale.Document;
import java.io.Serializable;

/**
 * Serializable result carrying a numeric code, message texts, a reference and an optional document
 * template.
 */
public class ResponseInfo implements Serializable {
    private int code;
    private String message;

    /**
     * The no-argument form leaves the code at 0, which matches none of the isCode checks.
     */
    public ResponseInfo() {
    } // end of ResponseInfo()

    public String getMessage() {
        return message;
    } // end of getMessage()

    public void setMessage(String arg0) {
        message = arg0;
    } // end of setMessage(String)

    public void setReference(String arg0) {
        reference = arg0;
    } // end of setReference(String)

    public String getDetail() {
        return detail;
    } // end of getDetail()

    public int getCode() {
        return code;
    } // end of getCode()

    /**
     * Each isCode method only tests equality with one fixed code; no code has a name in this
     * class.
     */
    public boolean isCode351() {
        return getCode() == 351;
    } // end of isCode351()

    public boolean isCode269() {
        return getCode() == 269;
    } // end of isCode269()

    public boolean isCode306() {
        return getCode() == 306;
    } // end of isCode306()

    public boolean isCode188() {
        return getCode() == 188;
    } // end of isCode188()

    public boolean isCode452() {
        return getCode() == 452;
    } // end of isCode452()

    public ResponseInfo(int arg0) {
        code = arg0;
    } // end of ResponseInfo(int)

    public void setCode(int arg0) {
        code = arg0;
    } // end of setCode(int)

    public String getReference() {
        return reference;
    } // end of getReference()

    private Document template;
    private String reference;

    public Document getTemplate() {
        return template;
    } // end of getTemplate()

    public void setDetail(String arg0) {
        detail = arg0;
    } // end of setDetail(String)

    public void setTemplate(Document arg0) {
        template = arg0;
    } // end of setTemplate(Document)

    private String detail;
    private String legacyMessage;

    public String getLegacyMessage() {
        return legacyMessage;
    } // end of getLegacyMessage()

    public void setLegacyMessage(String arg0) {
        legacyMessage = arg0;
    } // end of setLegacyMessage(String)

} // end of ResponseInfo
