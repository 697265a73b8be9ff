/*
 * Runs a server with perf_debug switched on and counts tick reports in the captured log. A temp
 * config is written, the host is pointed at it and the logger level is raised before the mod
 * loads. System.err is swapped for a buffer for the ticking, then restored in a finally block.
 * Ticking 599, then 1, then 600 times places the boundary exactly: no report before tick 600, one
 * at 600, two by 1200.
 */
package com.brilalor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 32: with perf_debug=true in drone.cfg the server tick profiler logs a report every 600 server ticks. */
class PerfProfilerTest {

    @Test
    void perfDebugLogsTickReportEvery600Ticks() throws Exception {
        Path config = Files.createTempDirectory("perf-config");
        Files.writeString(config.resolve("drone.cfg"), "perf_debug=true\n");
        // Set before Host.loadMod so that the mod reads this config directory when it loads.
        System.setProperty("standin.configDir", config.toString());
        // The report goes to the mod's logger at debug level (Forge's debug.log); let the stand-in log show it.
        System.setProperty("org.slf4j.simpleLogger.log.com.brilalor.BrilaLor", "debug");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The simple logger writes to System.err; autoflush lets the counts right after each tick
        // see the output.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            Host.loadMod();
            Host.newWorld();
            Host.login("P");
            // One tick short of the 600-tick period, so no report may appear yet.
            Host.tick(599);
            assertEquals(0, count(log, "[perf] last "));
            Host.tick(1);
            assertEquals(1, count(log, "[perf] last "));
            Host.tick(600);
        } finally {
            System.setErr(err);
        }
        String out = log.toString(StandardCharsets.UTF_8);
        assertEquals(2, count(log, "[perf] last "), out);
        assertTrue(Pattern.compile("\\[perf\\] last 600 ticks, server avg tick \\d+\\.\\d\\d ms \\(50 ms = TPS limit\\)")
                .matcher(out).find(), out);
    }

    private static int count(ByteArrayOutputStream log, String what) {
        // Pattern.quote is needed because "[" is a regex metacharacter; limit -1 keeps trailing
        // empty pieces, so a marker at the very end still counts, e.g. two markers give three
        // pieces, minus one is 2.
        return log.toString(StandardCharsets.UTF_8).split(Pattern.quote(what), -1).length - 1;
    }
}
