package app.catalog;

/**
 * Holds a label with a value and a floor; instances order themselves by value, highest first.
 */
public class ScoreEntry implements Comparable<ScoreEntry> {
    private Float floor;

    public ScoreEntry(Float arg0, String arg1, Float arg2) {
        floor = arg0;
        label = arg1;
        value = arg2;
    } // end of ScoreEntry(Float,String,Float)

    @Override
    public int compareTo(ScoreEntry arg0) {
        // Arguments are reversed so sorting gives descending value; a null value on either side
        // throws NullPointerException.
        return arg0.getValue().compareTo(getValue());
    } // end of compareTo(ScoreEntry)

    public String getLabel() {
        return label;
    } // end of getLabel()

    public Float getFloor() {
        return floor;
    } // end of getFloor()

    private String label;

    public Float getValue() {
        return value;
    } // end of getValue()

    private Float value;

} // end of ScoreEntry
