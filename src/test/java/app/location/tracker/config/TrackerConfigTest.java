package app.location.tracker.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrackerConfigTest {

    @Test
    public void defaultsReplaceOnlyTheMaskedValues() {
        TrackerConfig defaults = new TrackerConfig();
        assertEquals(10000L, defaults.interval);
        assertEquals(5000L, defaults.fastestInterval);
        assertEquals(100, defaults.priority);
        assertEquals(defaults, new TrackerConfig(10000L, 5000L, 100, 0));

        TrackerConfig fastestOnly = new TrackerConfig(20000L, 1L, 102, 2);
        assertEquals(20000L, fastestOnly.interval);
        assertEquals(5000L, fastestOnly.fastestInterval);
        assertEquals(102, fastestOnly.priority);
    }
}
