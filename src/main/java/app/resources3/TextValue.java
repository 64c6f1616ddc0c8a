/*
 * Immutable holder of one string whose equality and hash come from that string alone, so equal
 * texts are interchangeable keys and new TextValue("") equals EMPTY.
 */
package app.resources3;

public class TextValue {

    public static final TextValue EMPTY = new TextValue("");

    public final String value;

    public TextValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TextValue textValue = (TextValue) o;

        // A null value makes this and hashCode throw NullPointerException.
        return value.equals(textValue.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
