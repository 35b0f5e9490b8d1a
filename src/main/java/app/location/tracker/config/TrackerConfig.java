package app.location.tracker.config;

/**
 * Represents location tracking configuration.
 * @param interval the desired interval for active location updates.
 * @param fastestInterval the fastest rate for active location updates.
 * @param priority desired accuracy of location
 */
public final class TrackerConfig {

    public final long interval;
    public final long fastestInterval;
    public final int priority;

    /**
     * Bits of {@code defaultsMask} select the defaults for interval (1),
     * fastestInterval (2) and priority (4).
     */
    public TrackerConfig(
            long interval,
            long fastestInterval,
            int priority,
            int defaultsMask
    ) {
        // A set bit ignores the argument. The no-arg constructor uses mask 7, so it gets 10000,
        // 5000 and 100. Mask 2 keeps the given interval and priority but sets fastestInterval to
        // 5000.
        this.interval = (defaultsMask & 1) != 0 ? 10000L : interval;
        this.fastestInterval = (defaultsMask & 2) != 0 ? 5000L : fastestInterval;
        this.priority = (defaultsMask & 4) != 0 ? 100 : priority;
    }

    public TrackerConfig() {
        this(0L, 0L, 0, 7);
    }

    /**
     * equals and hashCode cover the same three fields and must change together.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TrackerConfig)) return false;

        TrackerConfig config = (TrackerConfig)other;

        if (this.interval != config.interval) return false;
        if (this.fastestInterval != config.fastestInterval) return false;
        if (this.priority != config.priority) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combined as ((interval hash) * 31 + fastestInterval hash) * 31 + priority.
        int result = Long.valueOf(interval).hashCode();
        result = result * 31 + Long.valueOf(fastestInterval).hashCode();
        result = result * 31 + priority;
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("LocationTrackerConfig(interval=")
                .append(interval)
                .append(", fastestInterval=")
                .append(fastestInterval)
                .append(", priority=")
                .append(priority)
                .append(")")
                .toString();
    }

}
