/*
 * Helpers that inspect an XmlPullParser's current position without advancing it.
 */
package app.ads4;

import org.xmlpull.v1.XmlPullParser;

public final class XmlParsing {
    /**
     * Compares attribute names exactly and case-sensitively and returns the first match, or null
     * when no attribute has that name.
     */
    public static String getAttributeValue(org.xmlpull.v1.XmlPullParser parser, java.lang.String packageName) {
        int length = parser.getAttributeCount();
        for (int i = 0; i < length; i++) {
            if (parser.getAttributeName(i).equals(packageName)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Checks only the current event. A different event type or name returns false, and the caller
     * must advance the parser itself.
     */
    public static boolean isStartTag(org.xmlpull.v1.XmlPullParser parser, java.lang.String s) throws org.xmlpull.v1.XmlPullParserException {
        return (parser.getEventType() == XmlPullParser.START_TAG) && parser.getName().equals(s);
    }
    public static boolean isEndTag(org.xmlpull.v1.XmlPullParser parser, java.lang.String s) throws org.xmlpull.v1.XmlPullParserException {
        return (parser.getEventType() == XmlPullParser.END_TAG) && parser.getName().equals(s);
    }
}
