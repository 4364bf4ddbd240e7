package app.catalog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Serializable catalog entry whose natural order is chosen by the shared static type field.
 */
public class CatalogItem implements Serializable, Comparable<CatalogItem> {
    private Double score;

    public String getDateText() {
        return dateText;
    } // end of getDateText()

    public List<Attachment> getAttachments() {
        return attachments;
    } // end of getAttachments()

    public Integer getStock() {
        return stock;
    } // end of getStock()

    public Double getScore() {
        return score;
    } // end of getScore()

    public String getCode() {
        return code;
    } // end of getCode()

    public boolean isActive() {
        return active;
    } // end of isActive()

    public void setActive(boolean arg0) {
        active = arg0;
    } // end of setActive(boolean)

    public void setCategory(String arg0) {
        category = arg0;
    } // end of setCategory(String)

    public void setPosition(Integer arg0) {
        position = arg0;
    } // end of setPosition(Integer)

    public void setTitle(String arg0) {
        title = arg0;
    } // end of setTitle(String)

    public void setDateText(String arg0) {
        dateText = arg0;
    } // end of setDateText(String)

    public void setCode(String arg0) {
        code = arg0;
    } // end of setCode(String)

    public Client getSection() {
        return section;
    } // end of getSection()

    public String getName() {
        return name;
    } // end of getName()

    public String getCategory() {
        return category;
    } // end of getCategory()

    public String getNote() {
        return note;
    } // end of getNote()

    private String dateText;

    public SettingsRecord getSettings() {
        return settings;
    } // end of getSettings()

    /**
     * Starts as an empty list so callers can add attachments without a null check, until
     * setAttachments replaces it, possibly with null.
     */
    private List<Attachment> attachments = new ArrayList<Attachment >();
    private Integer stock;

    public String getLabel() {
        return label;
    } // end of getLabel()

    public Double getWeight() {
        return weight;
    } // end of getWeight()

    public String getTitle() {
        return title;
    } // end of getTitle()

    public Integer getLevel() {
        return level;
    } // end of getLevel()

    public Integer getPriority() {
        return priority;
    } // end of getPriority()

    public Integer getPosition() {
        return position;
    } // end of getPosition()

    public List<OrderLine> getItems() {
        return items;
    } // end of getItems()

    public void setName(String arg0) {
        name = arg0;
    } // end of setName(String)

    public void setPriority(Integer arg0) {
        priority = arg0;
    } // end of setPriority(Integer)

    public void setScore(Double arg0) {
        score = arg0;
    } // end of setScore(Double)

    public void setStock(Integer arg0) {
        stock = arg0;
    } // end of setStock(Integer)

    public Double getPrice() {
        return price;
    } // end of getPrice()

    public void setPrice(Double arg0) {
        price = arg0;
    } // end of setPrice(Double)

    private String code;

    /**
     * Stores the caller's list itself, so later edits by either side are seen by both.
     */
    public void setAttachments(List<Attachment> arg0) {
        attachments = arg0;
    } // end of setAttachments(List<Attachment>)

    public void setLabel(String arg0) {
        label = arg0;
    } // end of setLabel(String)

    public void setLevel(Integer arg0) {
        level = arg0;
    } // end of setLevel(Integer)

    public void setWeight(Double arg0) {
        weight = arg0;
    } // end of setWeight(Double)

    public void setItems(List<OrderLine> arg0) {
        items = arg0;
    } // end of setItems(List<OrderLine>)

    public void setSettings(SettingsRecord arg0) {
        settings = arg0;
    } // end of setSettings(SettingsRecord)

    public void setSection(Client arg0) {
        section = arg0;
    } // end of setSection(Client)

    @Override
    public int compareTo(CatalogItem arg0) {
        // Modes 1 and 2 order by dateText, ascending and descending; 3 and 4 by score, ascending
        // and descending; any other value makes all items equal.
        switch (type) {
        default:
            return 0;
        case 1:
            try {
                // A new formatter on every call, since SimpleDateFormat is not thread safe and
                // must not be shared across threads.
                SimpleDateFormat aDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                // Text must match year/month/day with slashes, for example 2020/03/15; a null or
                // unparsable date on either item makes the pair compare equal.
                Date aNewDate = aDateFormat.parse(arg0.getDateText());
                Date aOldDate = aDateFormat.parse(getDateText());
                return aOldDate.compareTo(aNewDate);
            } catch (Exception e) {
                // Treating failures as equal keeps a sort from aborting, but items without a valid
                // date can break transitivity and land in any order.
                return 0;
            } // end of try
        case 2:
            try {
                SimpleDateFormat aDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                Date aNewDate = aDateFormat.parse(arg0.getDateText());
                Date aOldDate = aDateFormat.parse(getDateText());
                return aNewDate.compareTo(aOldDate);
            } catch (Exception e) {
                return 0;
            } // end of try
        case 3:
            // Score is a nullable Double; in modes 3 and 4 an item without a score sorts as the
            // lowest.
            return Comparator.nullsFirst(Comparator.<Double>naturalOrder()).compare(getScore(), arg0.getScore());
        case 4:
            return Comparator.nullsFirst(Comparator.<Double>naturalOrder()).compare(arg0.getScore(), getScore());
        } // end of switch
    } // end of compareTo(CatalogItem)

    private String name;
    private Double price;
    private SettingsRecord settings;
    private String category;
    private Double weight;
    private Integer position;
    private String title;
    private Client section;
    private Integer level;
    private List<OrderLine> items = new ArrayList<OrderLine >();
    private String label;
    private Integer priority;
    private boolean active;
    private String note;

/**
 * Static and mutable, so one value governs all CatalogItem sorts; set it right before sorting and
 * avoid concurrent sorts in different modes.
 */
public static int type;

} // end of CatalogItem
