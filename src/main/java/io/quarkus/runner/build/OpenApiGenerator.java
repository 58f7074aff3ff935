/*
 * Runs at build time with the output directory as its only argument. It builds the application's
 * config, indexes the project's own classes through BeanContainerGenerator, and has SmallRye
 * OpenAPI build a model from their annotations. It writes one serialized file per Format under
 * META-INF. It then copies the Swagger UI files out of the jar that holds the UI's index.html and
 * writes a new index.html from config values. The shared OpenApiDocument singleton is reset on
 * both sides of its use, so no scan state is left behind in it.
 */
package io.quarkus.runner.build;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.smallrye.openapi.api.OpenApiConfig;
import io.smallrye.openapi.api.OpenApiConfigImpl;
import io.smallrye.openapi.api.OpenApiDocument;
import io.smallrye.openapi.runtime.OpenApiProcessor;
import io.smallrye.openapi.runtime.io.Format;
import io.smallrye.openapi.runtime.io.OpenApiSerializer;
import io.smallrye.openapi.ui.IndexHtmlCreator;
import io.smallrye.openapi.ui.Option;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.microprofile.config.Config;

/**
 * Build-time step of {@code mvn package}: writes the OpenAPI document of the service's JAX-RS
 * classes, scanned with SmallRye OpenAPI, where OpenApiDocumentService reads it
 * (META-INF/quarkus-generated-openapi-doc.JSON and .YAML), and prepares the Swagger UI files in
 * META-INF/swagger-ui-files, with the page pointing at the document's path. Not part of the
 * runtime jar.
 */
public class OpenApiGenerator {

    /**
     * Ends with a dot because each Format's string form is appended to it, giving one file per
     * format.
     */
    static final String DOCUMENT = "META-INF/quarkus-generated-openapi-doc.";
    static final String UI_SOURCE = "META-INF/resources/openapi-ui/";
    static final String UI_FILES = "META-INF/swagger-ui-files/";

    public static void main(String[] args) throws IOException {
        // The first argument must be the build output directory; with no argument this throws
        // ArrayIndexOutOfBoundsException.
        Path output = Paths.get(args[0]);
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        Config config = ConfigUtils.configBuilder(true, LaunchMode.NORMAL).build();
        OpenApiConfig openApiConfig = new OpenApiConfigImpl(config);
        OpenApiDocument document = OpenApiDocument.INSTANCE;
        // INSTANCE is shared, so it is cleared before config and model are set and initialize()
        // runs, in that order.
        document.reset();
        document.config(openApiConfig);
        // Only the project's own classes are indexed; the LinkedHashSet drops duplicates and keeps
        // their order.
        document.modelFromAnnotations(OpenApiProcessor.modelFromAnnotations(openApiConfig, classLoader,
                BeanContainerGenerator.index(new LinkedHashSet<>(BeanContainerGenerator.ownClasses(output)), classLoader)));
        document.initialize();
        // Files.write does not create parent directories, so META-INF must exist before the loop
        // writes into it.
        Files.createDirectories(output.resolve("META-INF"));
        for (Format format : Format.values()) {
            Files.write(output.resolve(DOCUMENT + format), OpenApiSerializer.serialize(document.get(), format)
                    .getBytes(StandardCharsets.UTF_8));
        }
        document.reset();

        Path ui = output.resolve(UI_FILES);
        Files.createDirectories(ui);
        // The cast holds only when index.html is found inside a jar. If the resource is absent,
        // getResource returns null and this line throws.
        JarURLConnection connection = (JarURLConnection) classLoader.getResource(UI_SOURCE + "index.html")
                .openConnection();
        try (JarFile jar = connection.getJarFile()) {
            for (JarEntry entry : Collections.list(jar.entries())) {
                // Directory entries are skipped and the prefix is cut off, so
                // META-INF/resources/openapi-ui/index.html lands as index.html directly under the
                // UI directory.
                if (entry.getName().startsWith(UI_SOURCE) && !entry.isDirectory()) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        Files.write(ui.resolve(entry.getName().substring(UI_SOURCE.length())), in.readAllBytes());
                    }
                }
            }
        }
        // When no path is configured, the page points at /q/openapi.
        String documentPath = config.getOptionalValue("quarkus.smallrye-openapi.path", String.class)
                .orElse("/q/openapi");
        Map<Option, String> options = new HashMap<>();
        options.put(Option.url, documentPath);
        String uiPath = config.getOptionalValue("quarkus.swagger-ui.path", String.class).orElse("/q/swagger-ui");
        options.put(Option.selfHref, uiPath);
        options.put(Option.backHref, uiPath);
        // the page's script needs the redirect URL of the OAuth2 flow; the file is among the UI's
        options.put(Option.oauth2RedirectUrl, uiPath + "/oauth2-redirect.html");
        // Written after the copy loop, so it replaces the index.html copied from the jar with one
        // carrying these options.
        Files.write(ui.resolve("index.html"), IndexHtmlCreator.createIndexHtml(options));
    }
}
