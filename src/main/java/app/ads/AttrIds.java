/*
 * Holds three style attribute ids and three mode constants, numbered 0 to 2 for default, enabled
 * and disabled.
 */
package app.ads;

public final class AttrIds  {
        
        public static final int[] STYLE_ATTRS = new int[]{
            2130968613,
            2130968614,
            2130968615
        };
        
        public static final int MODE_DEFAULT = 0;
        public static final int MODE_ENABLED = 1;
        public static final int MODE_DISABLED = 2;
    
}
