package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric runner, able to run under a second configuration from the same res/ (DESIGN.md):
 * with -Dhost.config=<name>, or for a test class run with a subclass below, it reads
 * host/<name>/test_config.properties (manifest and resource apk of another package, written by the
 * build) in place of the build's com/android/tools/test_config.properties. Without a name it is the
 * plain RobolectricTestRunner.
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    protected String configName() {
        return System.getProperty("host.config");
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        String name = configName();
        if (name == null || name.isEmpty()) {
            return super.getBuildSystemApiProperties();
        }
        String resource = "/host/" + name + "/test_config.properties";
        try (InputStream in = HostRunner.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalArgumentException("no " + resource);
            }
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** H2 channel 1: the Unity game under package com.qualelio.wplan. */
    public static class Qualelio extends HostRunner {

        public Qualelio(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected String configName() {
            return "qualelio";
        }
    }
}
