package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        // Set before any recorder call, so the work below runs under this step's name.
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");

        Object[] objects = new Object[3];
        deploy_0(context, objects);
    }

    public void deploy_0(StartupContext context, Object[] objects) {
        objects[0] = new ArcRecorder();

        io.quarkus.arc.runtime.ArcRecorder excludedRecorder = ((ArcRecorder) objects[0]);
        Object excludedRuntimeValue = context.getValue("proxykey22");
        // The health-check entry below reads proxykey129 back, so this put must come first.
        context.putValue("proxykey129", excludedRecorder.createSupplier((RuntimeValue) excludedRuntimeValue));

        // Synthetic bean suppliers keyed by bean identifier
        objects[1] = new HashMap();

        // All three local map variables alias the single HashMap in objects[1].
        HashMap reactiveMessagingMap = ((HashMap) objects[1]);
        Object reactiveMessagingContext = context.getValue("proxykey127");
        reactiveMessagingMap.put(
            "io_quarkus_smallrye_reactivemessaging_runtime_SmallRyeReactiveMessagingRecorder$SmallRyeReactiveMessagingContext_97d170e1550eee4afc0af065b78cda302a97674c",
            reactiveMessagingContext);

        HashMap healthChecksMap = ((HashMap) objects[1]);
        Object excludedFromHealthChecks = context.getValue("proxykey129");
        healthChecksMap.put(
            "io_quarkus_datasource_runtime_DataSourcesExcludedFromHealthChecks_97d170e1550eee4afc0af065b78cda302a97674c",
            excludedFromHealthChecks);

        HashMap dataSourceSupportMap = ((HashMap) objects[1]);
        Object dataSourceSupport = context.getValue("proxykey24");
        dataSourceSupportMap.put(
            "io_quarkus_agroal_runtime_DataSourceSupport_97d170e1550eee4afc0af065b78cda302a97674c",
            dataSourceSupport);

        objects[2] = (HashMap) objects[1];
        io.quarkus.arc.runtime.ArcRecorder beansRecorder = ((ArcRecorder) objects[0]);
        // Receives the map only after all three entries have been added.
        beansRecorder.initStaticSupplierBeans((HashMap) objects[2]);

    }
}
