/*
 * Holds a filter entry as a key, a FilterOperator group and a label, each set once in the
 * constructor.
 */
package app.poi.model2;

public final class FilterItem {
    public final String key;
    public final FilterOperator group;
    public final String label;

    public FilterItem(final String key, final FilterOperator group, final String label) {
        this.key = key;
        this.group = group;
        this.label = label;
    }
}
