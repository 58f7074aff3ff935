/*
 * Fills every config root, each held in a public static field, by reflection over its fields.
 * Class initialization builds a SmallRyeConfig, installs it through QuarkusConfigFactory and fills
 * the build-time roots. readConfig later builds a new config with extra source providers, installs
 * that one instead and fills the runtime roots. For each root, root() derives the prefix, fill()
 * walks the fields, and value() picks by type: groups recurse, maps gather keys from property
 * names, Optional groups count only when found, and plain items are converted. Every item default
 * met along the way goes into DEFAULTS, which backs the lowest-ordinal source of each config built
 * afterwards.
 */
package io.quarkus.runtime.generated;

import io.quarkus.agroal.runtime.DataSourcesJdbcBuildTimeConfig;
import io.quarkus.agroal.runtime.DataSourcesJdbcRuntimeConfig;
import io.quarkus.flyway.runtime.FlywayBuildTimeConfig;
import io.quarkus.flyway.runtime.FlywayRuntimeConfig;
import io.quarkus.jackson.runtime.JacksonBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.oidc.runtime.OidcConfig;
import io.quarkus.reactive.datasource.runtime.DataSourcesReactiveRuntimeConfig;
import io.quarkus.reactive.pg.client.runtime.DataSourcesReactivePostgreSQLConfig;
import io.quarkus.runtime.BannerRuntimeConfig;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.TlsConfig;
import io.quarkus.runtime.annotations.ConfigGroup;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.annotations.ConfigRoot;
import io.quarkus.runtime.annotations.ConvertWith;
import io.quarkus.runtime.annotations.DefaultConverter;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.HyphenateEnumConverter;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.util.StringUtil;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.swaggerui.runtime.SwaggerUiRuntimeConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;
import io.smallrye.config.ConfigValue;
import io.smallrye.config.Converters;
import io.smallrye.config.PropertiesConfigSource;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.config.SmallRyeConfigBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.microprofile.config.spi.ConfigSource;
import org.eclipse.microprofile.config.spi.ConfigSourceProvider;
import org.eclipse.microprofile.config.spi.Converter;

/**
 * The application's config roots, one public static field each, read by the startup tasks and by
 * the config-root beans. Each root is filled from its {@code @ConfigRoot} name and each
 * {@code @ConfigItem}'s name and default, through Quarkus's converters. Build-time and fixed roots
 * are filled when this class initializes; runtime roots by {@link #readConfig(List)}.
 */
public final class Config {

    /**
     * The instance on which readConfig is called; the roots themselves live in static fields
     * shared by all callers.
     */
    public static final Config INSTANCE = new Config();

    /**
     * The default of each item of the roots filled so far, the lowest of the config's sources, as
     * Quarkus's runtime defaults: code that reads the config directly finds them too.
     */
    private static final Map<String, String> DEFAULTS = new ConcurrentHashMap<>();

    /**
     * Ordinal Integer.MIN_VALUE + 50 sits below the HTTP host source at MIN_VALUE + 100, so every
     * other source overrides a default.
     */
    private static final ConfigSource DEFAULTS_SOURCE = new PropertiesConfigSource(DEFAULTS, "Runtime Defaults",
            Integer.MIN_VALUE + 50);

    public static DataSourcesBuildTimeConfig DataSourcesBuildTimeConfig;
    public static HttpBuildTimeConfig HttpBuildTimeConfig;
    public static LiveReloadConfig LiveReloadConfig_2;
    public static LogBuildTimeConfig LogBuildTimeConfig;
    public static TlsConfig TlsConfig;
    public static DataSourcesJdbcBuildTimeConfig DataSourcesJdbcBuildTimeConfig;
    public static JacksonBuildTimeConfig JacksonBuildTimeConfig;
    public static FlywayBuildTimeConfig FlywayBuildTimeConfig;

    public static HttpConfiguration HttpConfiguration_2;
    public static DataSourcesRuntimeConfig DataSourcesRuntimeConfig;
    public static DataSourcesReactiveRuntimeConfig DataSourcesReactiveRuntimeConfig;
    public static DataSourcesReactivePostgreSQLConfig DataSourcesReactivePostgreSQLConfig;
    public static BannerRuntimeConfig BannerRuntimeConfig;
    public static LogConfig LogConfig;
    public static ConsoleRuntimeConfig ConsoleRuntimeConfig;
    public static OidcConfig OidcConfig;
    public static ShutdownConfig ShutdownConfig;
    public static ThreadPoolConfig ThreadPoolConfig;
    public static VertxConfiguration VertxConfiguration;
    public static DataSourcesJdbcRuntimeConfig DataSourcesJdbcRuntimeConfig;
    public static OpenApiRuntimeConfig OpenApiRuntimeConfig;
    public static SwaggerUiRuntimeConfig SwaggerUiRuntimeConfig;
    public static FlywayRuntimeConfig FlywayRuntimeConfig;

    static {
        // Runs when the class initializes, so the first access to any field here builds the config
        // and fills these eight roots.
        SmallRyeConfig config = install(builder());
        DataSourcesBuildTimeConfig = root(DataSourcesBuildTimeConfig.class, config);
        HttpBuildTimeConfig = root(HttpBuildTimeConfig.class, config);
        LiveReloadConfig_2 = root(LiveReloadConfig.class, config);
        LogBuildTimeConfig = root(LogBuildTimeConfig.class, config);
        TlsConfig = root(TlsConfig.class, config);
        DataSourcesJdbcBuildTimeConfig = root(DataSourcesJdbcBuildTimeConfig.class, config);
        JacksonBuildTimeConfig = root(JacksonBuildTimeConfig.class, config);
        FlywayBuildTimeConfig = root(FlywayBuildTimeConfig.class, config);
    }

    /**
     * Builds the application's config from application.properties, system properties, environment
     * and the given providers, installs it as the config that ConfigProvider returns, and fills the
     * runtime roots from it.
     */
    public void readConfig(List<ConfigSourceProvider> providers) {
        // A fresh builder, so provider sources added here exist only in this config; the
        // build-time roots filled at class init are not filled again.
        SmallRyeConfigBuilder builder = builder();
        ConfigUtils.addSourceProviders(builder, providers);
        SmallRyeConfig config = install(builder);
        // Runtime roots stay null until readConfig has run.
        HttpConfiguration_2 = root(HttpConfiguration.class, config);
        DataSourcesRuntimeConfig = root(DataSourcesRuntimeConfig.class, config);
        DataSourcesReactiveRuntimeConfig = root(DataSourcesReactiveRuntimeConfig.class, config);
        DataSourcesReactivePostgreSQLConfig = root(DataSourcesReactivePostgreSQLConfig.class, config);
        BannerRuntimeConfig = root(BannerRuntimeConfig.class, config);
        LogConfig = root(LogConfig.class, config);
        ConsoleRuntimeConfig = root(ConsoleRuntimeConfig.class, config);
        OidcConfig = root(OidcConfig.class, config);
        ShutdownConfig = root(ShutdownConfig.class, config);
        ThreadPoolConfig = root(ThreadPoolConfig.class, config);
        VertxConfiguration = root(VertxConfiguration.class, config);
        DataSourcesJdbcRuntimeConfig = root(DataSourcesJdbcRuntimeConfig.class, config);
        OpenApiRuntimeConfig = root(OpenApiRuntimeConfig.class, config);
        SwaggerUiRuntimeConfig = root(SwaggerUiRuntimeConfig.class, config);
        FlywayRuntimeConfig = root(FlywayRuntimeConfig.class, config);
    }

    /** The application's sources, with the HTTP host's default and the items' defaults as the lowest. */
    private static SmallRyeConfigBuilder builder() {
        // Both extra sources rank below the usual sources, so anything set in properties, system
        // properties or environment wins.
        return ConfigUtils.configBuilder(true, LaunchMode.NORMAL)
                .withSources(new HttpHostConfigSource(Integer.MIN_VALUE + 100))
                .withSources(DEFAULTS_SOURCE);
    }

    private static SmallRyeConfig install(SmallRyeConfigBuilder builder) {
        SmallRyeConfig config = builder.build();
        // Each call replaces the installed config, so after readConfig, ConfigProvider returns the
        // config that includes the providers.
        QuarkusConfigFactory.setConfig(config);
        return config;
    }

    /** A new root of the given class, filled from the config under its root name. */
    static <T> T root(Class<T> type, SmallRyeConfig config) {
        ConfigRoot annotation = type.getAnnotation(ConfigRoot.class);
        String name = annotation.name();
        // Derives the name from the class when none is given. For example, HttpBuildTimeConfig
        // hyphenates to http-build-time-config; the first replace strips -config and the second
        // strips -build-time, leaving http. The config suffix must go first, or the phase suffix
        // would not sit at the end.
        if (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME)) {
            name = StringUtil.hyphenate(type.getSimpleName()).replaceFirst("-(config|configuration)$", "")
                    .replaceFirst("-(run-time|runtime|build-time)$", "");
        }
        T root = newInstance(type);
        // With the annotation's prefix, the root's items live under prefix.name, for example a
        // prefix of quarkus and the name http gives quarkus.http.
        fill(root, annotation.prefix() + "." + name, config);
        return root;
    }

    /** Fills the items of a root or group under the prefix; tells whether any value was set. */
    private static boolean fill(Object target, String prefix, SmallRyeConfig config) {
        boolean found = false;
        // Walks up to Object so inherited items are filled too; the subclass's own fields come
        // first.
        for (Class<?> type = target.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Synthetic, static and final fields are not config items and keep whatever they
                // already hold.
                if (field.isSynthetic() || Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                ConfigItem item = field.getAnnotation(ConfigItem.class);
                // A field without @ConfigItem is still read, under its hyphenated name, for
                // example maxPoolSize becomes max-pool-size.
                String name = item == null ? ConfigItem.HYPHENATED_ELEMENT_NAME : item.name();
                if (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME)) {
                    name = StringUtil.hyphenate(field.getName());
                } else if (name.equals(ConfigItem.ELEMENT_NAME)) {
                    name = field.getName();
                }
                // A PARENT item takes the enclosing prefix itself, so a group's items sit directly
                // under the parent's name.
                String itemName = name.equals(ConfigItem.PARENT) ? prefix : prefix + "." + name;
                String defaultValue = item == null || item.defaultValue().equals(ConfigItem.NO_DEFAULT) ? null
                        : item.defaultValue();
                Value value = value(field.getGenericType(), field, itemName, defaultValue, config);
                // ORed in, so a group or root counts as found when any one of its items came from
                // a real source.
                found |= value.found;
                // A null result leaves the field's initializer value in place, as happens for a
                // primitive item with no value and no default.
                if (value.value != null) {
                    field.setAccessible(true);
                    try {
                        field.set(target, value.value);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return found;
    }

    /**
     * Pairs a converted value with whether any text came from a source other than the defaults;
     * Optional groups and maps need that flag to tell a configured entry from an empty one.
     */
    private static final class Value {
        final Object value;
        final boolean found;

        Value(Object value, boolean found) {
            this.value = value;
            this.found = found;
        }
    }

    private static Value value(Type type, Field field, String name, String defaultValue, SmallRyeConfig config) {
        Class<?> raw = raw(type);
        // A group is always created and filled; its found flag reports whether any of its items
        // was set.
        if (raw.isAnnotationPresent(ConfigGroup.class)) {
            Object group = newInstance(raw);
            return new Value(group, fill(group, name, config));
        }
        if (raw == Map.class) {
            // The value type is the second type argument; keys are taken as strings from property
            // names.
            return map(argument(type, 1), field, name, config);
        }
        // The group is read with no default of its own and becomes Optional.empty() unless one of
        // its items was found.
        if (raw == Optional.class && raw(argument(type, 0)).isAnnotationPresent(ConfigGroup.class)) {
            Value group = value(argument(type, 0), field, name, null, config);
            return new Value(group.found ? Optional.of(group.value) : Optional.empty(), group.found);
        }
        if (defaultValue != null) {
            // putIfAbsent keeps the first default registered for a name; the map outlives this
            // call and feeds every config built later.
            DEFAULTS.putIfAbsent(name, defaultValue);
        }
        ConfigValue configValue = config.getConfigValue(name);
        String text = configValue.getValue();
        // A value counts as found only when it is non-empty and did not come from DEFAULTS_SOURCE,
        // so a default on its own never makes a group or map entry exist.
        boolean found = text != null && !text.isEmpty() && !DEFAULTS_SOURCE.getName().equals(configValue.getSourceName());
        // An empty value is treated like an absent one and falls back to the default.
        if (text == null || text.isEmpty()) {
            text = defaultValue;
        }
        if (text == null || text.isEmpty()) {
            // Neither a value nor a default: missing() supplies the empty form of the type, or
            // null.
            return new Value(missing(raw), false);
        }
        // The text is converted whether it came from a source or from the default, with the
        // converter that converter() picks for the declared type.
        return new Value(config.convertValue(name, text, converter(type, field, config)), found);
    }

    /** The value of an item with neither a value nor a default. */
    private static Object missing(Class<?> raw) {
        // The Optional types become empty and List or Set become empty mutable collections. Any
        // other type gives null, which fill() leaves unset.
        if (raw == Optional.class) {
            return Optional.empty();
        } else if (raw == OptionalInt.class) {
            return OptionalInt.empty();
        } else if (raw == OptionalLong.class) {
            return OptionalLong.empty();
        } else if (raw == OptionalDouble.class) {
            return OptionalDouble.empty();
        } else if (raw == List.class) {
            return new ArrayList<>();
        } else if (raw == Set.class) {
            return new LinkedHashSet<>();
        }
        return null;
    }

    /**
     * A map of named groups or values: each key is the segment after the map's name (quoted when it
     * holds dots), e.g. {@code quarkus.datasource."name".username}. A group key counts only where
     * the group finds a value, so the names of the parent's own items are not taken as keys.
     */
    private static Value map(Type valueType, Field field, String name, SmallRyeConfig config) {
        Map<String, Object> map = new HashMap<>();
        Set<String> keys = new LinkedHashSet<>();
        for (String property : config.getPropertyNames()) {
            // Collects map keys from every property under name plus a dot; the set keeps each key
            // once, in first-seen order.
            if (property.startsWith(name + ".")) {
                String rest = property.substring(name.length() + 1);
                // Finds where the key ends. With name quarkus.datasource and property
                // quarkus.datasource."a.b".username, rest starts with a quote, indexOf('"', 1) is
                // 4, so end is 5 and the key is "a.b" with its quotes. For users.username, end is
                // 5 and the key is users. With no dot, or an unclosed quote, end is at most 0 and
                // the whole rest becomes the key.
                int end = rest.startsWith("\"") ? rest.indexOf('"', 1) + 1 : rest.indexOf('.');
                keys.add(end <= 0 ? rest : rest.substring(0, end));
            }
        }
        boolean found = false;
        for (String key : keys) {
            // Each key is read with no default, so an entry exists only when configured.
            Value value = value(valueType, field, name + "." + key, null, config);
            // Keys that yield nothing found are dropped. For a map of groups, a key taken from one
            // of the parent's own item names finds nothing under itself and is left out.
            if (value.found && value.value != null) {
                // Quotes are stripped for the stored key, so "a.b" is kept as a.b.
                map.put(key.startsWith("\"") ? key.substring(1, key.length() - 1) : key, value.value);
                found = true;
            }
        }
        return new Value(map, found);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Converter<?> converter(Type type, Field field, SmallRyeConfig config) {
        Class<?> raw = raw(type);
        ConvertWith convertWith = field.getAnnotation(ConvertWith.class);
        if (raw == Optional.class) {
            return Converters.newOptionalConverter(converter(argument(type, 0), field, config));
        } else if (raw == List.class) {
            // SmallRye's collection converter splits the text on commas and converts each element.
            return Converters.newCollectionConverter(converter(argument(type, 0), field, config), ArrayList::new);
        } else if (raw == Set.class) {
            return Converters.newCollectionConverter(converter(argument(type, 0), field, config), LinkedHashSet::new);
        } else if (raw == OptionalInt.class) {
            return Converters.newOptionalIntConverter(config.requireConverter(Integer.class));
        } else if (raw == OptionalLong.class) {
            return Converters.newOptionalLongConverter(config.requireConverter(Long.class));
        } else if (raw == OptionalDouble.class) {
            return Converters.newOptionalDoubleConverter(config.requireConverter(Double.class));
        } else if (convertWith != null) {
            // The @ConvertWith class is created through its no-argument constructor each time.
            return newInstance(convertWith.value());
        } else if (raw.isEnum() && !field.isAnnotationPresent(DefaultConverter.class)) {
            return new HyphenateEnumConverter(raw);
        }
        return config.requireConverter(raw);
    }

    private static Class<?> raw(Type type) {
        // Only plain classes and parameterized types are handled; wildcards or type variables fail
        // the cast.
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : (Class<?>) type;
    }

    private static Type argument(Type type, int index) {
        // Requires a parameterized field type; a raw Map or Optional field throws
        // ClassCastException here.
        return ((ParameterizedType) type).getActualTypeArguments()[index];
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            // Allows non-public no-argument constructors; any reflective failure is rethrown as
            // IllegalStateException naming the class.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }
}
