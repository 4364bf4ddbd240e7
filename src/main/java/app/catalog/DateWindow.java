package app.catalog;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable pair of start and end dates with a slot count; nothing enforces that start precedes
 * end.
 */
public class DateWindow implements Serializable {
    private Date endDate;
    private int slots;
    private Date startDate;

    public Date getEndDate() {
        return endDate;
    } // end of getEndDate()

    public Date getStartDate() {
        return startDate;
    } // end of getStartDate()

    public int getSlots() {
        return slots;
    } // end of getSlots()

    /**
     * The Date passed in is stored as is, so later changes to that object show through this
     * window.
     */
    public void setEndDate(Date arg0) {
        endDate = arg0;
    } // end of setEndDate(Date)

    public void setStartDate(Date arg0) {
        startDate = arg0;
    } // end of setStartDate(Date)

    public void setSlots(int arg0) {
        slots = arg0;
    } // end of setSlots(int)

} // end of DateWindow
