/*
 * Event sink base that gives each instance its own event buffer and leaves sample handling to
 * subclasses.
 */
package app.ads4;

public abstract class AbstractEventSink implements EventSink {

    public final EventBuffer buffer = new EventBuffer();

    public abstract void onSample(int type, long frames, int channelCount, boolean channelMapping);
}
