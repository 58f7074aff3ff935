/*
 * Passes the command-line arguments straight to Quarkus.run.
 */
package io.quarkus.runner;

import io.quarkus.runtime.Quarkus;

/** The service's main class: runs the application that ApplicationImpl starts. */
public class GeneratedMain {
    public static void main(String... args) {
        Quarkus.run(args);
    }
}
