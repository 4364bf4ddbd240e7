/*
 * Holds a label, value, percentage and amount sold, and ranks entries by value, highest first,
 * when sorted.
 */
package app.catalog;

/**
 * Like the plain score entries but carries the amount sold; ordering ignores the amount and
 * percentage.
 */
public class RankedScore implements Comparable<RankedScore> {
    private Float percentage;

    public RankedScore(Float percentage, String label, Float value, int amount) {
        this.percentage = percentage;
        this.label = label;
        this.value = value;
        this.amount = amount;
    }

    @Override
    public int compareTo(RankedScore other) {
        // Comparing the other entry's value against this one reverses the natural order, so values
        // 5 and 3 sort as 5 then 3; a null value on either entry throws NullPointerException.
        return other.getValue().compareTo(getValue());
    }

    public int getAmount() {
        return amount;
    }

    public String getLabel() {
        return label;
    }

    private String label;
    private int amount;

    public Float getValue() {
        return value;
    }

    public Float getPercentage() {
        return percentage;
    }

    private Float value;

}
