package com.qualelio.mmcard.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The library's main()s print their results (plain JVM, as exec:java runs them). */
public class MainsTest {

    private static String out(Runnable main) {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return buffer.toString();
    }

    @Test
    public void mainsPrint() {
        assertEquals("27", out(() -> FeatureAnalyzer.main(new String[0])).trim());
        // the FFT self-test gets its input back from the inverse transforms
        String fft = out(() -> FFT.main(new String[0]));
        assertTrue(fft, fft.contains("2.0,2.0,2.0,1.0,1.0,2.0,2.0,2.0,"));
        assertTrue(fft, fft.contains("13.0,14.0,15.0,16.0,"));
        assertEquals("is NaN\n123:NaN", out(() -> GravityTrainer.main(new String[0])).trim().replace("\r", ""));
    }
}
