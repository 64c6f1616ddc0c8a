package web;

/**
 * What Ustore appends to the video API request after "?id=<source>". Nothing in the app adds
 * parameters there, so it is empty.
 */
public class UstoreParams {
    /**
     * Appended as is after "?id=<source>", so any value must start with "&".
     */
    public static String querySuffix = "";
}
