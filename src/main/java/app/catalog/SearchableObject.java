package app.catalog;

import app.model.sale.Document;
import java.io.Serializable;

/**
 * Serializable search result: a numeric type, the name, image and description to show and search,
 * and the document it stands for.
 */
public class SearchableObject implements Serializable {
    private int type;
    private String image;

    /**
     * The no-argument form leaves the type at 0, which matches none of the type checks.
     */
    public SearchableObject() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Each of these methods only tests equality with one fixed type.
     */
    public boolean isClient() {
        return getType() == 351;
    }

    public boolean isCreateNew() {
        return getType() == 269;
    }

    public boolean isDiscount() {
        return getType() == 306;
    }

    public boolean isProduct() {
        return getType() == 188;
    }

    public boolean isService() {
        return getType() == 452;
    }

    public SearchableObject(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    private Document document;
    private String description;

    public Document getDocument() {
        return document;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    private String name;
    private String documentPath;

    public String getDocumentPath() {
        return documentPath;
    }

    public void setDocumentPath(String documentPath) {
        this.documentPath = documentPath;
    }

}
