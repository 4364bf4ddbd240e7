package app.catalog;

/**
 * Holds a label with a value and a percentage; instances order themselves by value, highest first.
 */
public class ScoreEntry implements Comparable<ScoreEntry> {
    private Float percentage;

    public ScoreEntry(Float percentage, String label, Float value) {
        this.percentage = percentage;
        this.label = label;
        this.value = value;
    }

    @Override
    public int compareTo(ScoreEntry other) {
        // Arguments are reversed so sorting gives descending value; a null value on either side
        // throws NullPointerException.
        return other.getValue().compareTo(getValue());
    }

    public String getLabel() {
        return label;
    }

    public Float getPercentage() {
        return percentage;
    }

    private String label;

    public Float getValue() {
        return value;
    }

    private Float value;

}
