/*
 * Holds a fixed two-stage audio chain, a GainProcessor followed by an AudioSpeedProcessor. Speed
 * and pitch settings and duration queries go to the speed stage, while the enable flag and gain
 * reads go to the gain stage.
 */
package app.ads4;

public final class ProcessorChain {
    public final BufferProcessor[] processors;

    public final GainProcessor gainProcessor;

    public final AudioSpeedProcessor timeProcessor;

    public ProcessorChain(BufferProcessor... processorArr) {
        GainProcessor gainProcessorVar = new GainProcessor();
        AudioSpeedProcessor audioSpeedProcessor = new AudioSpeedProcessor();
        this.processors = new BufferProcessor[2];
        System.arraycopy(processorArr, 0, this.processors, 0, 0);
        this.gainProcessor = gainProcessorVar;
        this.timeProcessor = audioSpeedProcessor;
        // Slot order is fixed: index 0 holds gain and index 1 holds speed, and getProcessors
        // returns this same array.
        this.processors[0] = gainProcessorVar;
        this.processors[1] = audioSpeedProcessor;
    }

    public final long readTime(long j10) {
        return this.timeProcessor.getDurationAfterProcessing(j10);
    }

    public final BufferProcessor[] getProcessors() {
        return this.processors;
    }

    public final PlaybackSettings applyTiming(PlaybackSettings playbackSettings) {
        // Only speed and pitch are applied, and the same settings object is returned unchanged.
        this.timeProcessor.setSpeed(playbackSettings.speed);
        this.timeProcessor.setPitch(playbackSettings.pitch);
        return playbackSettings;
    }

    public final boolean applyFlag(boolean flag) {
        this.gainProcessor.setEnabled(flag);
        return flag;
    }

    public final long getGain() {
        return this.gainProcessor.getGain();
    }
}
