package logging;

/** The paging views' logger object; its switch and output are in Logger2. */
public final class Logger {
    public static final Logger INSTANCE = new Logger();

    /**
     * The constructor is private so that INSTANCE stays the only object.
     */
    private Logger() {
    }
}
