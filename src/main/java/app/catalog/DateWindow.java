package app.catalog;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable pair of start and end dates with a period type (0 day, 1 month); nothing enforces
 * that start precedes end.
 */
public class DateWindow implements Serializable {
    private Date endDate;
    private int type;
    private Date startDate;

    public Date getEndDate() {
        return endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getType() {
        return type;
    }

    /**
     * The Date passed in is stored as is, so later changes to that object show through this
     * window.
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setType(int type) {
        this.type = type;
    }

}
