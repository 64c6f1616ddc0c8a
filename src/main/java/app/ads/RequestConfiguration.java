/*
 * Holds ad request settings, which are created only through the nested Builder because the
 * constructor is private. The Builder starts both child tags at -1, the publisher id at null, the
 * device list empty and the child state at DEFAULT. Its build method passes these values into the
 * configuration's final fields.
 */
package app.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestConfiguration {

    public static final List allowedContentRatings = Arrays.asList("MA", "T", "PG", "G");
    public final int tagForChildProtection;
    public final int tagForUnderAge;
    public final String publisherId;
    public final List testDeviceIds;
    public final TriState childState;

    public int getTagForChildProtection() {
        return this.tagForChildProtection;
    }

    public int getTagForUnderAge() {
        return this.tagForUnderAge;
    }

    /**
     * A missing publisher id is reported as an empty string, so callers never receive null.
     */
    public String getPublisherId() {
        String id = this.publisherId;
        return id == null ? "" : id;
    }

    /**
     * Returns a fresh copy, so callers' edits do not change the stored list.
     */
    public List<String> getTestDeviceIds() {
        return new ArrayList(this.testDeviceIds);
    }

    public TriState getChildState() {
        return this.childState;
    }

    private RequestConfiguration(int tagForChildProtection, int tagForUnderAge, String publisherId, List testDeviceIds, TriState childState) {
        this.tagForChildProtection = tagForChildProtection;
        this.tagForUnderAge = tagForUnderAge;
        this.publisherId = publisherId;
        this.testDeviceIds = testDeviceIds;
        this.childState = childState;
    }
    
    /**
     * Three-state setting whose values 0 to 2 match the mode constants in AttrIds.
     */
    public enum TriState {
        DEFAULT(0),
        ENABLED(1),
        DISABLED(2);

        public final int value;

        private TriState(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
    
    public static class Builder {
        /**
         * Both tags stay at -1 unless set before build.
         */
        public int tagForChildProtection = -1;
        public int tagForUnderAge = -1;
        public String publisherId = null;
        public final List testDeviceIds = new ArrayList<String>();
        public TriState childState;

        public Builder() {
            this.childState = RequestConfiguration.TriState.DEFAULT;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this.tagForChildProtection, this.tagForUnderAge,
                    this.publisherId, this.testDeviceIds, this.childState);
        }
    }
    
}
