/*
 * Holds one ad size and parses a JSON array of such sizes from a JsonReader.
 */
package app.ads4;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AdSizeSpec {
    public final int width;
    public final int height;
    public final boolean isFluidHeight;

    public AdSizeSpec(int width, int height, boolean isFluidHeight) {
        this.width = width;
        this.height = height;
        this.isFluidHeight = isFluidHeight;
    }

    /**
     * Expects an array of objects. For example, [{"width":320,"height":50}] gives one non-fluid
     * spec of 320 by 50. Missing keys default to 0 or false, unknown keys are skipped, and
     * malformed input throws from the reader.
     */
    public static List parseAdSizes(JsonReader reader) throws IllegalStateException, IOException, NumberFormatException {
        ArrayList arrayList = new ArrayList();
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            int height = 0;
            boolean isFluidHeight = false;
            int width = 0;
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                if ("width".equals(nextName)) {
                    width = reader.nextInt();
                } else if ("height".equals(nextName)) {
                    height = reader.nextInt();
                } else if ("is_fluid_height".equals(nextName)) {
                    isFluidHeight = reader.nextBoolean();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            // A spec is added for every object, so an empty object yields a non-fluid 0 by 0 size.
            arrayList.add(new AdSizeSpec(width, height, isFluidHeight));
        }
        reader.endArray();
        return arrayList;
    }
}
