/*
 * The first call in a JVM launches the server and keeps its url in a static field under the class
 * lock; later calls only set the property again.
 */
package com.belvilix.easydecoration;

import com.belvilix.easydecoration.config.RealRemoteUrls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs stubs/StubServer.java on a free port until the tests end, and points the app at it.
 */
public class Stub {
    private static String url;

    public static synchronized void start() throws IOException {
        if (url == null) {
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // readLine blocks until the server prints its first line, the base url.
            url = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        }
        System.setProperty(RealRemoteUrls.SERVER_PROPERTY, url);
    }
}
