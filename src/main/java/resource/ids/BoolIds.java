package resource.ids;

/**
 * A class containing the ids of bools.
 */
public final class BoolIds {

    /**
     * The id of the bool one.
     */
    public static final int boolOne = 2131100203;

}
