/*
 * Runs ArC's BeanProcessor once over a Jandex index. The index holds a fixed list of extension
 * bean classes, the qualifier classes named in SUPPLIER_BEANS, the service's own classes found in
 * the output folder, and every qualifier annotation those classes carry. Synthetic beans are
 * registered for each supplier key and for each config-root field of Config. Generated resources
 * are written to the output folder. The bytecode transformations ArC asks for are applied last, to
 * class files read from the libraries, and the results are written into that same folder.
 */
package io.quarkus.runner.build;

import io.quarkus.arc.processor.AnnotationsTransformer;
import io.quarkus.arc.processor.BeanArchives;
import io.quarkus.arc.processor.BeanProcessor;
import io.quarkus.arc.processor.BeanRegistrar;
import io.quarkus.arc.processor.BytecodeTransformer;
import io.quarkus.arc.processor.ResourceOutput;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.gizmo.FieldDescriptor;
import io.quarkus.gizmo.MethodDescriptor;
import io.quarkus.gizmo.ResultHandle;
import io.quarkus.runtime.annotations.ConfigRoot;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;
import javax.inject.Qualifier;
import javax.inject.Singleton;

import org.jboss.jandex.AnnotationTarget;
import org.jboss.jandex.ArrayType;
import org.jboss.jandex.DotName;
import org.jboss.jandex.Index;
import org.jboss.jandex.Indexer;
import org.jboss.jandex.MethodInfo;
import org.jboss.jandex.Type;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;

/**
 * Build-time step of {@code mvn package}: generates the bean container that
 * ArcProcessor$generateResources asks ArC for, with ArC's own processor, over the extensions' bean
 * classes and the service's own classes, and writes it with its service-provider resource into the
 * classes folder given as the first argument. Synthetic beans read the suppliers that
 * SyntheticBeansProcessor$initStatic and $initRuntime put into ArcRecorder's supplier map, and the
 * config roots of io.quarkus.runtime.generated.Config. Not part of the runtime jar.
 */
public class BeanContainerGenerator {

    /** The bean classes of the extensions the service uses. */
    static final String[] EXTENSION_BEANS = {
            "io.quarkus.agroal.runtime.DataSources",
            "io.quarkus.agroal.runtime.health.DataSourceHealthCheck",
            "io.quarkus.flyway.runtime.FlywayContainerProducer",
            "io.quarkus.jackson.runtime.ObjectMapperProducer",
            "io.quarkus.jdbc.postgresql.runtime.PostgreSQLAgroalConnectionConfigurer",
            "io.quarkus.narayana.jta.runtime.CDIDelegatingTransactionManager",
            "io.quarkus.narayana.jta.runtime.NarayanaJtaProducers",
            "io.quarkus.oidc.runtime.DefaultTenantConfigResolver",
            "io.quarkus.oidc.runtime.DefaultTokenStateManager",
            "io.quarkus.oidc.runtime.OidcAuthenticationMechanism",
            "io.quarkus.oidc.runtime.OidcConfigurationMetadataProducer",
            "io.quarkus.oidc.runtime.OidcIdentityProvider",
            "io.quarkus.oidc.runtime.OidcJsonWebTokenProducer",
            "io.quarkus.oidc.runtime.OidcTokenCredentialProducer",
            "io.quarkus.reactive.pg.client.runtime.health.ReactivePgDataSourcesHealthCheck",
            "io.quarkus.resteasy.common.runtime.jackson.QuarkusObjectMapperContextResolver",
            "io.quarkus.resteasy.runtime.SecurityContextFilter",
            "io.quarkus.security.runtime.IdentityProviderManagerCreator",
            "io.quarkus.security.runtime.SecurityIdentityAssociation",
            "io.quarkus.security.runtime.SecurityIdentityProxy",
            "io.quarkus.security.runtime.X509IdentityProvider",
            "io.quarkus.security.spi.runtime.AuthorizationController",
            "io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider",
            "io.quarkus.smallrye.health.runtime.QuarkusAsyncHealthCheckFactory",
            "io.quarkus.smallrye.openapi.runtime.OpenApiDocumentService",
            "io.quarkus.smallrye.reactivemessaging.runtime.QuarkusWorkerPoolRegistry",
            "io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingLifecycle",
            "io.quarkus.vertx.http.runtime.CurrentRequestProducer",
            "io.quarkus.vertx.http.runtime.CurrentVertxRequest",
            "io.quarkus.vertx.http.runtime.security.HttpAuthenticator",
            "io.quarkus.vertx.http.runtime.security.HttpAuthorizer",
            "io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy",
            "io.quarkus.vertx.runtime.VertxProducer",
            "io.smallrye.config.inject.ConfigProducer",
            "io.smallrye.context.jta.context.propagation.JtaContextProvider$LifecycleManager",
            "io.smallrye.health.SmallRyeHealthReporter",
            "io.smallrye.health.registry.LivenessHealthRegistry",
            "io.smallrye.health.registry.ReadinessHealthRegistry",
            "io.smallrye.health.registry.StartupHealthRegistry",
            "io.smallrye.health.registry.WellnessHealthRegistry",
            "io.smallrye.reactive.messaging.MediatorFactory",
            "io.smallrye.reactive.messaging.connectors.ExecutionHolder",
            "io.smallrye.reactive.messaging.connectors.WorkerPoolRegistry",
            "io.smallrye.reactive.messaging.extension.HealthCenter",
            "io.smallrye.reactive.messaging.extension.MediatorManager",
            "io.smallrye.reactive.messaging.health.SmallRyeReactiveMessagingLivenessCheck",
            "io.smallrye.reactive.messaging.health.SmallRyeReactiveMessagingReadinessCheck",
            "io.smallrye.reactive.messaging.health.SmallRyeReactiveMessagingStartupCheck",
            "io.smallrye.reactive.messaging.impl.ConfiguredChannelFactory",
            "io.smallrye.reactive.messaging.impl.ConnectorFactories",
            "io.smallrye.reactive.messaging.impl.InternalChannelRegistry",
            "io.smallrye.reactive.messaging.wiring.Wiring",
    };

    /**
     * The synthetic beans whose creators return ArcRecorder.supplierMap.get(key).get(): the key,
     * then the bean class and other bean types, then the qualifiers (after "@").
     */
    static final String[][] SUPPLIER_BEANS = {
            { "io_quarkus_smallrye_reactivemessaging_runtime_SmallRyeReactiveMessagingRecorder$SmallRyeReactiveMessagingContext_97d170e1550eee4afc0af065b78cda302a97674c",
                    "io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingRecorder$SmallRyeReactiveMessagingContext" },
            { "io_quarkus_datasource_runtime_DataSourcesExcludedFromHealthChecks_97d170e1550eee4afc0af065b78cda302a97674c",
                    "io.quarkus.datasource.runtime.DataSourcesExcludedFromHealthChecks" },
            { "io_quarkus_agroal_runtime_DataSourceSupport_97d170e1550eee4afc0af065b78cda302a97674c",
                    "io.quarkus.agroal.runtime.DataSourceSupport" },
            { "io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c", "io.vertx.core.Vertx" },
            { "io_vertx_pgclient_PgPool_aee89c01c07eb96690b216ec925fce9e6b29f8e2", "io.vertx.pgclient.PgPool" },
            { "io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c",
                    "io.smallrye.context.SmallRyeManagedExecutor",
                    "org.eclipse.microprofile.context.ManagedExecutor" },
            { "io_vertx_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c", "io.vertx.ext.web.Router" },
            { "org_flywaydb_core_Flyway_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", "org.flywaydb.core.Flyway" },
            { "java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707", "java.lang.Object", "java.lang.String[]",
                    "@io.quarkus.runtime.annotations.CommandLineArguments" },
            { "io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0",
                    "io.netty.channel.EventLoopGroup", "@io.quarkus.netty.MainEventLoopGroup" },
            { "io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d",
                    "io.netty.channel.EventLoopGroup", "@io.quarkus.netty.BossEventLoopGroup" },
            { "io_vertx_mutiny_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c", "io.vertx.mutiny.ext.web.Router" },
            { "org_eclipse_microprofile_openapi_OASFilter_97d170e1550eee4afc0af065b78cda302a97674c",
                    "org.eclipse.microprofile.openapi.OASFilter" },
            { "io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_97d170e1550eee4afc0af065b78cda302a97674c",
                    "io.quarkus.vertx.http.runtime.security.BasicAuthenticationMechanism",
                    "io.quarkus.vertx.http.runtime.security.HttpAuthenticationMechanism" },
            { "io_vertx_mutiny_pgclient_PgPool_aee89c01c07eb96690b216ec925fce9e6b29f8e2", "io.vertx.mutiny.pgclient.PgPool" },
            { "io_quarkus_oidc_runtime_TenantConfigBean_97d170e1550eee4afc0af065b78cda302a97674c",
                    "io.quarkus.oidc.runtime.TenantConfigBean" },
            { "io_agroal_api_AgroalDataSource_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", "io.agroal.api.AgroalDataSource",
                    "javax.sql.DataSource" },
            { "io_quarkus_oidc_runtime_DefaultTokenIntrospectionUserInfoCache_97d170e1550eee4afc0af065b78cda302a97674c",
                    "io.quarkus.oidc.runtime.DefaultTokenIntrospectionUserInfoCache",
                    "io.quarkus.oidc.TokenIntrospectionCache", "io.quarkus.oidc.UserInfoCache" },
    };

    /**
     * These are the scope annotations that count as a bean's own; an extension bean carrying none
     * of them is given Singleton by the transformer in main.
     */
    static final List<String> SCOPES = List.of("javax.enterprise.context.ApplicationScoped",
            "javax.enterprise.context.RequestScoped", "javax.enterprise.context.Dependent", "javax.inject.Singleton");

    /**
     * Compared as a DotName to skip constructors that already carry Inject.
     */
    static final DotName INJECT = DotName.createSimple(Inject.class.getName());

    /**
     * Named as a string and loaded through the class loader at registration; each public static
     * field whose type carries ConfigRoot becomes a singleton bean.
     */
    static final String CONFIG = "io.quarkus.runtime.generated.Config";

    public static void main(String[] args) throws Exception {
        // args[0] must name the classes folder; with no argument this throws
        // ArrayIndexOutOfBoundsException.
        Path output = Paths.get(args[0]);
        // All class bytes are read through this loader, so it must see both the libraries and the
        // classes folder.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // LinkedHashSet keeps insertion order and drops duplicates, so a class named twice is
        // indexed once.
        Set<String> classes = new LinkedHashSet<>(Arrays.asList(EXTENSION_BEANS));
        for (String[] bean : SUPPLIER_BEANS) {
            // Only the last entry of each row is checked. For example, the row ending
            // "@io.quarkus.netty.MainEventLoopGroup" adds io.quarkus.netty.MainEventLoopGroup,
            // while rows without "@" add nothing.
            if (bean[bean.length - 1].startsWith("@")) {
                classes.add(bean[bean.length - 1].substring(1));
            }
        }
        // The service's classes are added after the extension beans; a missing package folder adds
        // none.
        classes.addAll(ownClasses(output));
        // ArC knows a qualifier only where its annotation class is in the index
        for (DotName annotation : index(classes, classLoader).getKnownClasses().stream()
                .flatMap(c -> c.annotations().keySet().stream()).collect(Collectors.toSet())) {
            // Loaded without initializing it; a name the loader cannot find ends the run with
            // ClassNotFoundException.
            Class<?> type = Class.forName(annotation.toString(), false, classLoader);
            // Only annotations meta-annotated with Qualifier are added here; other annotations
            // found on these classes are not added.
            if (type.isAnnotation() && type.isAnnotationPresent(Qualifier.class)) {
                classes.add(annotation.toString());
            }
        }
        // Collects the transformations ArC requests during initialize, validate and
        // generateResources; they are applied only after generation, in list order.
        List<BytecodeTransformer> transformers = new ArrayList<>();
        // The index is built a second time so that it holds the qualifier classes just added.
        // Classes under the service's own package count as application classes, the registrar adds
        // the synthetic beans while beans are registered, and every generated resource goes
        // through write.
        BeanProcessor processor = BeanProcessor.builder()
                .setBeanArchiveIndex(BeanArchives.buildBeanArchiveIndex(classLoader, new ConcurrentHashMap<>(),
                        index(classes, classLoader)))
                .addAnnotationTransformer(new AnnotationsTransformer() {
                    @Override
                    public void transform(TransformationContext context) {
                        if (context.isClass()) {
                            // an extension bean with no scope of its own is a singleton
                            String name = context.getTarget().asClass().name().toString();
                            // Only names in EXTENSION_BEANS change, so the service's own classes
                            // and the qualifier classes keep whatever scope they declare.
                            if (Arrays.asList(EXTENSION_BEANS).contains(name) && context.getAnnotations().stream()
                                    .noneMatch(a -> SCOPES.contains(a.name().toString()))) {
                                context.transform().add(Singleton.class).done();
                            }
                        } else if (isSoleConstructorWithParameters(context.getTarget().asMethod())
                                && context.getAnnotations().stream().noneMatch(a -> a.name().equals(INJECT))) {
                            // as in Quarkus, a bean's only constructor is its injection point
                            context.transform().add(Inject.class).done();
                        }
                    }

                    @Override
                    public boolean appliesTo(AnnotationTarget.Kind kind) {
                        // Fields and parameters are never offered to transform; only class and
                        // method targets apply.
                        return kind == AnnotationTarget.Kind.CLASS
                                || kind == AnnotationTarget.Kind.METHOD;
                    }
                })
                .setApplicationClassPredicate(name -> name.toString().startsWith("org.kie.kogito."))
                .setTransformUnproxyableClasses(true)
                .setJtaCapabilities(true)
                .addBeanRegistrar(context -> registerSyntheticBeans(context, classLoader))
                .setOutput(resource -> write(output, resource))
                .build();
        // Registration runs first, then initialize, validate and generateResources; transformation
        // requests from the last three all go into transformers.
        processor.registerCustomContexts();
        processor.registerScopes();
        processor.registerBeans();
        processor.registerSyntheticObservers();
        processor.initialize(transformers::add, new ArrayList<>());
        processor.processValidationErrors(processor.validate(transformers::add));
        processor.generateResources(null, new HashSet<>(), transformers::add, true);
        // Each transformer rewrites one class file, after all generated resources have been
        // written.
        for (BytecodeTransformer transformer : transformers) {
            transform(output, classLoader, transformer);
        }
    }

    /** The service's own classes in the classes folder. */
    static List<String> ownClasses(Path output) throws IOException {
        // Only class files below the service's package folder are taken. For example,
        // output/x/y/C.class relativizes to x/y/C.class and becomes x.y.C.
        Path root = output.resolve("org/kie/kogito");
        // A missing folder yields an empty, mutable list rather than an error.
        if (!Files.isDirectory(root)) {
            return new ArrayList<>();
        }
        // try-with-resources closes the directory stream that Files.walk opens.
        try (Stream<Path> files = Files.walk(root)) {
            // Nested and anonymous classes come through too, with their $ names, since every
            // .class file matches; replaceFirst strips only a trailing .class.
            return files.filter(file -> file.toString().endsWith(".class"))
                    .map(file -> output.relativize(file).toString().replace('/', '.').replaceFirst("\\.class$", ""))
                    .collect(Collectors.toList());
        }
    }

    private static boolean isSoleConstructorWithParameters(MethodInfo method) {
        // True only for a constructor with at least one parameter that is also the only
        // constructor in its class. For example, a class with just C(A a) qualifies, while one
        // with C() and C(A a), or with only C(), does not.
        return method.name().equals("<init>") && !method.parameters().isEmpty()
                && method.declaringClass().methods().stream().filter(m -> m.name().equals("<init>")).count() == 1;
    }

    /**
     * Reads each class through original, so the index sees the library copy rather than a
     * transformed copy in the classes folder; a class with no copy at all throws
     * IllegalStateException.
     */
    static Index index(Set<String> classes, ClassLoader classLoader) throws IOException {
        Indexer indexer = new Indexer();
        for (String className : classes) {
            indexer.index(new ByteArrayInputStream(original(classLoader, className.replace('.', '/') + ".class")));
        }
        return indexer.complete();
    }

    private static void registerSyntheticBeans(BeanRegistrar.RegistrationContext context, ClassLoader classLoader) {
        // Descriptors for Map.get and Supplier.get, used by every creator below.
        MethodDescriptor mapGet = MethodDescriptor.ofMethod(Map.class, "get", Object.class, Object.class);
        MethodDescriptor supplierGet = MethodDescriptor.ofMethod(Supplier.class, "get", Object.class);
        for (String[] bean : SUPPLIER_BEANS) {
            String key = bean[0];
            // bean[1] is the bean class; every bean here is a Singleton and unremovable, so ArC
            // keeps it even when nothing injects it.
            var configurator = context.configure(DotName.createSimple(bean[1])).scope(Singleton.class).unremovable();
            // The loop starts at index 1, so the bean class is added as a type again along with
            // the others. Entries starting with "@" become qualifiers, and a "[]" suffix gives an
            // array type; for example, "java.lang.String[]" becomes a one-dimension array of
            // java.lang.String.
            for (String type : Arrays.asList(bean).subList(1, bean.length)) {
                if (type.startsWith("@")) {
                    configurator.addQualifier(DotName.createSimple(type.substring(1)));
                } else if (type.endsWith("[]")) {
                    // The dimension is always 1, and every "[]" is removed from the element name.
                    configurator.addType(ArrayType.create(
                            Type.create(DotName.createSimple(type.replace("[]", "")), Type.Kind.CLASS), 1));
                } else {
                    configurator.addType(DotName.createSimple(type));
                }
            }
            // The generated creator reads ArcRecorder.supplierMap, looks up this bean's key and
            // calls get on the supplier found. A supplier must therefore be in the map under
            // exactly this key before the bean is first created; with Singleton scope, get runs
            // once.
            configurator.creator(method -> {
                ResultHandle suppliers = method.readStaticField(
                        FieldDescriptor.of(ArcRecorder.class, "supplierMap", Map.class));
                // The key is loaded as a constant, so the generated code holds the string itself.
                ResultHandle supplier = method.invokeInterfaceMethod(mapGet, suppliers, method.load(key));
                method.returnValue(method.invokeInterfaceMethod(supplierGet, supplier));
            }).done();
        }
        try {
            // getFields returns public fields only, including inherited ones; non-static fields
            // and fields whose type lacks ConfigRoot are skipped.
            for (Field field : Class.forName(CONFIG, false, classLoader).getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType().isAnnotationPresent(ConfigRoot.class)) {
                    DotName root = DotName.createSimple(field.getType().getName());
                    // The config root's class is both the bean class and its type; the creator
                    // returns the value of Config's static field at the time the bean is created.
                    context.configure(root).addType(root).scope(Singleton.class).unremovable()
                            .creator(method -> method.returnValue(method.readStaticField(
                                    FieldDescriptor.of(CONFIG, field.getName(), field.getType().getName()))))
                            .done();
                }
            }
        } catch (ClassNotFoundException e) {
            // A missing Config class stops the build.
            throw new IllegalStateException(e);
        }
    }

    private static void write(Path output, ResourceOutput.Resource resource) throws IOException {
        // Service-provider files go under META-INF/services, named after the resource; every other
        // resource writes itself below the classes folder.
        if (resource.getType() == ResourceOutput.Resource.Type.SERVICE_PROVIDER) {
            Path file = output.resolve("META-INF/services").resolve(resource.getName());
            // The parent folders are created first, since META-INF/services may not exist yet.
            Files.createDirectories(file.getParent());
            Files.write(file, resource.getData());
        } else {
            resource.writeTo(output.toFile());
        }
    }

    /**
     * A class file as its library holds it: a transformed copy that an earlier build wrote into the
     * classes folder comes first on the class path, and is passed over.
     */
    private static byte[] original(ClassLoader classLoader, String path) throws IOException {
        // Of all class-path copies of path, the last one whose URL is not a file: URL is taken; if
        // every copy is a file: URL, the first is kept. For example, [file:/classes/X.class,
        // jar:file:/lib.jar!/X.class] yields the jar entry.
        URL found = null;
        for (URL url : Collections.list(classLoader.getResources(path))) {
            if (found == null || !url.getProtocol().equals("file")) {
                found = url;
            }
        }
        // No copy at all means the class is not on the class path.
        if (found == null) {
            throw new IllegalStateException("No class " + path);
        }
        try (InputStream in = found.openStream()) {
            // The whole entry is read into memory, and the stream is closed by try-with-resources.
            return in.readAllBytes();
        }
    }

    /** Writes the transformed class into the classes folder, where it comes before the library's. */
    private static void transform(Path output, ClassLoader classLoader, BytecodeTransformer transformer)
            throws IOException {
        // getClassToTransform gives a dotted name; for example, a.b.C becomes a/b/C.class, used
        // both for reading and as the target below the classes folder.
        String path = transformer.getClassToTransform().replace('.', '/') + ".class";
        Path target = output.resolve(path);
        // The library copy is read every time, so running the build again transforms the library
        // bytes rather than an already transformed file.
        ClassReader reader = new ClassReader(original(classLoader, path));
        // Passing the reader lets ClassWriter copy unchanged parts as they are; COMPUTE_MAXS
        // recomputes max stack and locals but not stack map frames.
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        ClassVisitor visitor = transformer.getVisitorFunction().apply(transformer.getClassToTransform(), writer);
        // Flags 0 keep frames and debug information while visiting.
        reader.accept(visitor, 0);
        Files.createDirectories(target.getParent());
        // Any transformed copy already at the target is overwritten.
        Files.write(target, writer.toByteArray());
    }
}
