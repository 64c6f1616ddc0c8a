package resource.ids;

/**
 * A class containing the ids of strings.
 */
public final class StringIds {

    /**
     * The id of the string one.
     */
    public static final int titleString = 2131951912;

    /**
     * The id of the string two.
     */
    public static final int subtitleString = 2131951913;

}
