/*
 * Protobuf-lite style message with one int field, flags. A single shared default instance is
 * created and registered in the static block, and createBuilder, getDefaultInstance and
 * getInstance all work from that instance.
 */
package app.ads4;

public final class ExperimentConfig extends ProtoMessage implements Holder {
    private static final ExperimentConfig DEFAULT_INSTANCE;
    private int flags;

    public ExperimentConfig() {}

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // Switches on method - 1: method 1 returns the byte 1, method 3 the message info, method 4
        // a new empty message, method 5 a new Builder and method 6 the shared default. Method 2
        // and any other value return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {""};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ExperimentConfig();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static Builder createBuilder() {
        return (Builder) DEFAULT_INSTANCE.newBuilderForType();
    }

    static {
        ExperimentConfig experimentConfig = new ExperimentConfig();
        DEFAULT_INSTANCE = experimentConfig;
        registerDefaultInstance(ExperimentConfig.class, experimentConfig);
    }

    public static ExperimentConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ExperimentConfig getInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Writes straight into the given instance, including the shared default instance if that is
     * the one passed in.
     */
    public static void setFlags(ExperimentConfig config, int flags) {
        config.flags = flags;
    }

    public final int getFlags() {
        return flags;
    }
}
