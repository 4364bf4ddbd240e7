package app.catalog;

/**
 * Same shape as the other score classes: label, value and floor, ordered by value descending.
 */
public class ScoreRecord implements Comparable<ScoreRecord> {
    private Float floor;
    private String label;

    public ScoreRecord(Float arg0, String arg1, Float arg2) {
        floor = arg0;
        label = arg1;
        value = arg2;
    } // end of ScoreRecord(Float,String,Float)

    @Override
    public int compareTo(ScoreRecord arg0) {
        // Reversed comparison sorts highest value first; a null value on either side throws
        // NullPointerException.
        return arg0.getValue().compareTo(getValue());
    } // end of compareTo(ScoreRecord)

    public String getLabel() {
        return label;
    } // end of getLabel()

    public Float getFloor() {
        return floor;
    } // end of getFloor()

    public Float getValue() {
        return value;
    } // end of getValue()

    private Float value;

} // end of ScoreRecord
