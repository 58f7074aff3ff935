/*
 * Quarkus passes its shared ObjectMapper to customize; modules found through ServiceLoader are
 * registered, so Job's OffsetDateTime fields can be read and written as JSON.
 */
package org.kie.kogito.jobs.service.json;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.quarkus.jackson.ObjectMapperCustomizer;

import javax.inject.Singleton;

/** Registers the Jackson modules on the class path, such as the one for java.time dates. */
@Singleton
public class JacksonCustomizer implements ObjectMapperCustomizer {

    @Override
    public void customize(ObjectMapper objectMapper) {
        objectMapper.findAndRegisterModules();
    }
}
