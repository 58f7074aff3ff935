/*
 * Registers fifteen configuration properties and hands them as one set to
 * ConfigRecorder.validateConfigProperties. Each property carries a name, an expected type, an
 * empty validator list and an optional default. deploy_0 builds each ConfigValidationMetadata in
 * an odd slot and copies the reference into the following even slot. It then adds the even slots 2
 * through 30 to the HashSet in slot 31, which moves to slot 32 and goes to the recorder. Slot 0
 * holds the recorder, and the array length of 33 is one past the highest index used.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ConfigRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ConfigBuildStep$validateConfigValues1665125174 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("ConfigBuildStep.validateConfigValues");
    this.deploy_0(context, new Object[33]);
  }

  public void deploy_0(StartupContext context, Object[] capturedValues) {
    // The set is created first so slot 31 is ready when the adds run; as a HashSet it keeps no
    // insertion order and holds only one of any entries that compare equal.
    capturedValues[31] = new HashSet();
    // Every property gets Collections.emptyList() as its validator list, so none of the fifteen
    // has extra validators attached.
    List validators1 = Collections.emptyList();
    // A null fourth argument supplies no default; every jobs-service property and the
    // forwarded-prefix flag pass null.
    capturedValues[1] = new ConfigRecorder.ConfigValidationMetadata("kogito.jobs-service.backoffRetryMillis", "long", validators1, null);
    capturedValues[2] = capturedValues[1];
    List validators2 = Collections.emptyList();
    // Defaults are strings whatever the declared type: "60" for this int, and later "false" for
    // booleans and "128" for the buffer sizes.
    capturedValues[3] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.timeout.seconds", "int", validators2, "60");
    capturedValues[4] = capturedValues[3];
    List validators3 = Collections.emptyList();
    capturedValues[5] = new ConfigRecorder.ConfigValidationMetadata("kogito.jobs-service.loadJobIntervalInMinutes", "long", validators3, null);
    capturedValues[6] = capturedValues[5];
    List validators4 = Collections.emptyList();
    capturedValues[7] = new ConfigRecorder.ConfigValidationMetadata("kogito.jobs-service.maxIntervalLimitToRetryMillis", "long", validators4, null);
    capturedValues[8] = capturedValues[7];
    List validators5 = Collections.emptyList();
    capturedValues[9] = new ConfigRecorder.ConfigValidationMetadata("smallrye-messaging-strict-binding", "boolean", validators5, "false");
    capturedValues[10] = capturedValues[9];
    List validators6 = Collections.emptyList();
    capturedValues[11] = new ConfigRecorder.ConfigValidationMetadata("smallrye.messaging.emitter.default-buffer-size", "int", validators6, "128");
    capturedValues[12] = capturedValues[11];
    List validators7 = Collections.emptyList();
    capturedValues[13] = new ConfigRecorder.ConfigValidationMetadata("kogito.jobs-service.forceExecuteExpiredJobs", "boolean", validators7, null);
    capturedValues[14] = capturedValues[13];
    List validators8 = Collections.emptyList();
    capturedValues[15] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.context.propagation", "boolean", validators8, "false");
    capturedValues[16] = capturedValues[15];
    List validators9 = Collections.emptyList();
    // The same "128" default appears under both the smallrye.messaging and the mp.messaging name;
    // the two are separate entries, so changing one leaves the other as it is.
    capturedValues[17] = new ConfigRecorder.ConfigValidationMetadata("mp.messaging.emitter.default-buffer-size", "int", validators9, "128");
    capturedValues[18] = capturedValues[17];
    List validators10 = Collections.emptyList();
    capturedValues[19] = new ConfigRecorder.ConfigValidationMetadata("kogito.jobs-service.schedulerChunkInMinutes", "long", validators10, null);
    capturedValues[20] = capturedValues[19];
    List validators11 = Collections.emptyList();
    // String-typed properties give their type in full as "java.lang.String", while primitives use
    // bare names such as "long", "int" and "boolean".
    capturedValues[21] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.uncheckedExceptionDataStyle", "java.lang.String", validators11, "rootCause");
    capturedValues[22] = capturedValues[21];
    List validators12 = Collections.emptyList();
    capturedValues[23] = new ConfigRecorder.ConfigValidationMetadata("kogito.jobs-service.loadJobFromCurrentTimeIntervalInMinutes", "long", validators12, null);
    capturedValues[24] = capturedValues[23];
    List validators13 = Collections.emptyList();
    capturedValues[25] = new ConfigRecorder.ConfigValidationMetadata("io.smallrye.health.emptyChecksOutcome", "java.lang.String", validators13, "UP");
    capturedValues[26] = capturedValues[25];
    List validators14 = Collections.emptyList();
    capturedValues[27] = new ConfigRecorder.ConfigValidationMetadata("kogito.service.url", "java.lang.String", validators14, "http://localhost:8080");
    capturedValues[28] = capturedValues[27];
    List validators15 = Collections.emptyList();
    capturedValues[29] = new ConfigRecorder.ConfigValidationMetadata("quarkus.http.proxy.enable-forwarded-prefix", "boolean", validators15, null);
    capturedValues[30] = capturedValues[29];
    // From here each even slot 2, 4, ..., 30 is read back and added; the odd slots hold the same
    // references.
    HashSet metadataSet = (HashSet) capturedValues[31];
    ConfigRecorder.ConfigValidationMetadata metadata1 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[2];
    metadataSet.add(metadata1);
    ConfigRecorder.ConfigValidationMetadata metadata2 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[4];
    metadataSet.add(metadata2);
    ConfigRecorder.ConfigValidationMetadata metadata3 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[6];
    metadataSet.add(metadata3);
    ConfigRecorder.ConfigValidationMetadata metadata4 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[8];
    metadataSet.add(metadata4);
    ConfigRecorder.ConfigValidationMetadata metadata5 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[10];
    metadataSet.add(metadata5);
    ConfigRecorder.ConfigValidationMetadata metadata6 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[12];
    metadataSet.add(metadata6);
    ConfigRecorder.ConfigValidationMetadata metadata7 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[14];
    metadataSet.add(metadata7);
    ConfigRecorder.ConfigValidationMetadata metadata8 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[16];
    metadataSet.add(metadata8);
    ConfigRecorder.ConfigValidationMetadata metadata9 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[18];
    metadataSet.add(metadata9);
    ConfigRecorder.ConfigValidationMetadata metadata10 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[20];
    metadataSet.add(metadata10);
    ConfigRecorder.ConfigValidationMetadata metadata11 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[22];
    metadataSet.add(metadata11);
    ConfigRecorder.ConfigValidationMetadata metadata12 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[24];
    metadataSet.add(metadata12);
    ConfigRecorder.ConfigValidationMetadata metadata13 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[26];
    metadataSet.add(metadata13);
    ConfigRecorder.ConfigValidationMetadata metadata14 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[28];
    metadataSet.add(metadata14);
    ConfigRecorder.ConfigValidationMetadata metadata15 = (ConfigRecorder.ConfigValidationMetadata) capturedValues[30];
    metadataSet.add(metadata15);
    // The finished set goes to slot 32 and the recorder to slot 0; both are read back just before
    // the call.
    capturedValues[32] = metadataSet;
    capturedValues[0] = new ConfigRecorder();
    HashSet properties = (HashSet) capturedValues[32];
    ConfigRecorder recorder = (ConfigRecorder) capturedValues[0];
    // This call runs last and receives all fifteen entries at once; a property built above but not
    // added to the set would never reach it.
    recorder.validateConfigProperties(properties);
  }
}
