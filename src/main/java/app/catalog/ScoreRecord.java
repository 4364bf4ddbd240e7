package app.catalog;

/**
 * Same shape as the other score classes: label, value and percentage, ordered by value descending.
 */
public class ScoreRecord implements Comparable<ScoreRecord> {
    private Float percentage;
    private String label;

    public ScoreRecord(Float percentage, String label, Float value) {
        this.percentage = percentage;
        this.label = label;
        this.value = value;
    }

    @Override
    public int compareTo(ScoreRecord other) {
        // Reversed comparison sorts highest value first; a null value on either side throws
        // NullPointerException.
        return other.getValue().compareTo(getValue());
    }

    public String getLabel() {
        return label;
    }

    public Float getPercentage() {
        return percentage;
    }

    public Float getValue() {
        return value;
    }

    private Float value;

}
