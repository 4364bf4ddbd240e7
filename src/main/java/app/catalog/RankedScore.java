package app.catalog;

/**
 * Like the plain score entries but carries a rank; ordering ignores the rank and floor.
 */
public class RankedScore implements Comparable<RankedScore> {
    private Float floor;

    public RankedScore(Float arg0, String arg1, Float arg2, int arg3) {
        floor = arg0;
        label = arg1;
        value = arg2;
        rank = arg3;
    } // end of RankedScore(Float,String,Float,int)

    @Override
    public int compareTo(RankedScore arg0) {
        // Reversed comparison gives descending value order; a null value throws
        // NullPointerException.
        return arg0.getValue().compareTo(getValue());
    } // end of compareTo(RankedScore)

    public int getRank() {
        return rank;
    } // end of getRank()

    public String getLabel() {
        return label;
    } // end of getLabel()

    private String label;
    private int rank;

    public Float getValue() {
        return value;
    } // end of getValue()

    public Float getFloor() {
        return floor;
    } // end of getFloor()

    private Float value;

} // end of RankedScore
