/*
 * Assembles a QuarkusResteasyDeployment at static-init time and hands it to
 * ResteasyStandaloneRecorder.staticInit with the root path "/". deploy_0 first creates each
 * collection the deployment needs in the object array and fills two lists with class names. It
 * then passes each collection to a setter, alongside fixed flags and async job settings. Only the
 * scanned resource classes and the provider classes have entries; every other map and list is
 * created empty.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.resteasy.server.common.runtime.QuarkusResteasyDeployment;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jboss.resteasy.spi.ResteasyDeployment;

public class ResteasyStandaloneBuildStep$staticInit345281060 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyStandaloneBuildStep.staticInit");
        // 41 slots: index 0 is the recorder, 1 to 38 hold the collections in pairs, 39 is the
        // deployment under construction and 40 is the same deployment as passed to staticInit. A
        // smaller array would throw ArrayIndexOutOfBoundsException at the highest write.
        deploy_0(startupContext, new Object[41]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objArr) {
        // The deployment is created first but configured only after all collections exist, because
        // each setter reads a slot that is filled below.
        objArr[39] = new QuarkusResteasyDeployment();
        objArr[1] = new HashMap();
        // Each collection is written to an odd slot and copied into the next even slot, so both
        // slots refer to one object. The setters read the even slot; for example, slot 2 is the
        // same HashMap as slot 1 and goes to setLanguageExtensions.
        objArr[2] = objArr[1];
        objArr[3] = new HashMap();
        objArr[4] = objArr[3];
        objArr[5] = new ArrayList();
        objArr[6] = objArr[5];
        objArr[7] = new HashMap();
        objArr[8] = objArr[7];
        objArr[9] = new ArrayList();
        objArr[10] = objArr[9];
        // Capacity 2 matches the two class names added next. This list reaches
        // setScannedResourceClasses through slot 12.
        objArr[11] = new ArrayList(2);
        ((Collection) objArr[11]).add("org.kie.kogito.jobs.service.resource.CallbackResourceTest");
        ((Collection) objArr[11])
                .add("org.kie.kogito.jobs.service.resource.JobResource");
        objArr[12] = objArr[11];
        objArr[13] = new ArrayList();
        objArr[14] = objArr[13];
        objArr[15] = new ArrayList();
        objArr[16] = objArr[15];
        objArr[17] = new HashMap();
        objArr[18] = objArr[17];
        // Capacity 40 matches the 40 provider class names added below, so the list never has to
        // grow. It reaches setProviderClasses through slot 20.
        objArr[19] = new ArrayList(40);
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.interceptors.GZIPDecodingInterceptor");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.interceptors.AcceptEncodingGZIPFilter");
        ((Collection) objArr[19])
                .add("io.quarkus.resteasy.common.runtime.jackson.QuarkusObjectMapperContextResolver");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.DefaultTextPlain");
        ((Collection) objArr[19])
                .add("io.quarkus.resteasy.runtime.vertx.JsonObjectWriter");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.ReactiveStreamProvider");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.interceptors.CacheControlFeature");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.interceptors.ServerContentEncodingAnnotationFeature");
        ((Collection) objArr[19]).add(
                "org.kie.kogito.jobs.service.resource.error.DefaultErrorMapper");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.CompletionStageProvider");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.interceptors.ClientContentEncodingAnnotationFeature");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.interceptors.GZIPEncodingInterceptor");
        ((Collection) objArr[19])
                .add("io.quarkus.resteasy.runtime.AuthenticationCompletionExceptionMapper");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.DefaultNumberWriter");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.jackson.ResteasyJackson2Provider");
        ((Collection) objArr[19]).add(
                "org.jboss.resteasy.plugins.providers.jackson.UnrecognizedPropertyExceptionHandler");
        ((Collection) objArr[19])
                .add("io.quarkus.resteasy.common.runtime.jackson.QuarkusJacksonSerializer");
        ((Collection) objArr[19])
                .add("io.quarkus.resteasy.runtime.vertx.JsonArrayReader");
        ((Collection) objArr[19])
                .add("io.quarkus.resteasy.runtime.vertx.JsonObjectReader");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.FileProvider");
        ((Collection) objArr[19])
                .add("io.quarkus.resteasy.runtime.ForbiddenExceptionMapper");
        ((Collection) objArr[19])
                .add("io.quarkus.resteasy.runtime.CompositeExceptionMapper");
        ((Collection) objArr[19]).add(
                "org.jboss.resteasy.plugins.interceptors.MessageSanitizerContainerResponseFilter");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.jackson.PatchMethodFilter");
        ((Collection) objArr[19]).add(
                "io.quarkus.resteasy.runtime.AuthenticationRedirectExceptionMapper");
        ((Collection) objArr[19]).add(
                "org.jboss.resteasy.plugins.providers.MultiValuedParamConverterProvider");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.ByteArrayProvider");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.DefaultBooleanWriter");
        ((Collection) objArr[19])
                .add("io.quarkus.resteasy.runtime.SecurityContextFilter");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.StringTextStar");
        ((Collection) objArr[19])
                .add("io.quarkus.resteasy.runtime.vertx.JsonArrayWriter");
        ((Collection) objArr[19])
                .add("io.quarkus.resteasy.runtime.UnauthorizedExceptionMapper");
        ((Collection) objArr[19]).add(
                "io.quarkus.resteasy.runtime.AuthenticationFailedExceptionMapper");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.StreamingOutputProvider");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.ReaderProvider");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.sse.SseEventSinkInterceptor");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.DataSourceProvider");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.AsyncStreamingOutputProvider");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.FileRangeWriter");
        ((Collection) objArr[19])
                .add("org.jboss.resteasy.plugins.providers.InputStreamProvider");
        // Slot 20 refers to the same provider list as slot 19, not a copy.
        objArr[20] = objArr[19];
        objArr[21] = new ArrayList();
        objArr[22] = objArr[21];
        objArr[23] = new HashMap();
        objArr[24] = objArr[23];
        objArr[25] = new ArrayList();
        objArr[26] = objArr[25];
        objArr[27] = new ArrayList();
        objArr[28] = objArr[27];
        objArr[29] = new ArrayList();
        objArr[30] = objArr[29];
        objArr[31] = new ArrayList();
        objArr[32] = objArr[31];
        objArr[33] = new ArrayList();
        objArr[34] = objArr[33];
        // The properties collection is a TreeMap rather than a HashMap, so any entries put into it
        // iterate in key order.
        objArr[35] = new TreeMap();
        objArr[36] = objArr[35];
        objArr[37] = new ArrayList();
        objArr[38] = objArr[37];
        // Configuration starts here; the setters read only the even alias slots, never the odd
        // ones.
        QuarkusResteasyDeployment deployment = (QuarkusResteasyDeployment) objArr[39];
        deployment.setLanguageExtensions((Map) objArr[2]);
        deployment.setConstructedDefaultContextObjects((Map) objArr[4]);
        deployment.setResourceClasses((List) objArr[6]);
        deployment.setWiderRequestMatching(false);
        deployment.setDefaultContextObjects((Map) objArr[8]);
        deployment.setDeploymentSensitiveFactoryEnabled(false);
        // Built-in provider registration is off. The 40 provider classes listed above are supplied
        // explicitly through setProviderClasses.
        deployment.setRegisterBuiltin(false);
        deployment.setResourceFactories((List) objArr[10]);
        deployment.setUseContainerFormParams(false);
        deployment.setScannedResourceClasses((List) objArr[12]);
        deployment.setActualResourceClasses((List) objArr[14]);
        deployment.setJndiResources((List) objArr[16]);
        // Async job values are set here (100 results, 100 threads, base path /asynch/jobs, max
        // wait 300000), but setAsyncJobServiceEnabled(false) below turns the service off.
        deployment.setAsyncJobServiceMaxJobResults(100);
        deployment.setAsyncJobServiceThreadPoolSize(100);
        deployment.setAsyncJobServiceBasePath("/asynch/jobs");
        deployment.setScannedResourceClassesWithBuilder((Map) objArr[18]);
        deployment.setAsyncJobServiceEnabled(false);
        deployment.setAddCharset(true);
        deployment.setProviderClasses((List) objArr[20]);
        // The injector factory is given by class name as a string, not as an instance.
        deployment
                .setInjectorFactoryClass("io.quarkus.resteasy.common.runtime.QuarkusInjectorFactory");
        deployment.setResources((List) objArr[22]);
        deployment.setAsyncJobServiceMaxWait(300000L);
        deployment.setMediaTypeMappings((Map) objArr[24]);
        deployment.setJndiComponentResources((List) objArr[26]);
        deployment.setUnwrappedExceptions((List) objArr[28]);
        deployment.setActualProviderClasses((List) objArr[30]);
        deployment.setScannedProviderClasses((List) objArr[32]);
        deployment.setScannedJndiComponentResources((List) objArr[34]);
        deployment.setSecurityEnabled(false);
        deployment.setProperties((Map) objArr[36]);
        deployment.setProviders((List) objArr[38]);
        // Slot 40 receives the finished deployment, and staticInit reads it from there as a
        // ResteasyDeployment.
        objArr[40] = deployment;
        // The recorder is created last and called once, with the deployment and the root path "/".
        objArr[0] = new ResteasyStandaloneRecorder();
        ((ResteasyStandaloneRecorder) objArr[0]).staticInit((ResteasyDeployment) objArr[40],
                "/");
    }
}
