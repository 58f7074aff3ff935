/*
 * Builds the static-init supplier map. One context value is first wrapped into a supplier through
 * ArcRecorder. Then three context values are collected under bean identifiers and passed to
 * initStaticSupplierBeans. The wrapped supplier goes into the context under proxykey129 and is
 * read back below, so those two steps must keep their order.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");

        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] objects) {
        objects[0] = new ArcRecorder();

        ArcRecorder recorder = (ArcRecorder) objects[0];
        Object excludedRuntimeValue = context.getValue("proxykey22");
        // The cast throws ClassCastException if the value under proxykey22 is not a RuntimeValue.
        context.putValue("proxykey129", recorder.createSupplier((RuntimeValue) excludedRuntimeValue));

        // Synthetic bean suppliers keyed by bean identifier
        objects[1] = new HashMap();

        HashMap suppliers = (HashMap) objects[1];
        Object reactiveMessagingContext = context.getValue("proxykey127");
        suppliers.put(
            "io_quarkus_smallrye_reactivemessaging_runtime_SmallRyeReactiveMessagingRecorder$SmallRyeReactiveMessagingContext_97d170e1550eee4afc0af065b78cda302a97674c",
            reactiveMessagingContext);

        // Reads the supplier that was just created from proxykey22.
        Object excludedFromHealthChecks = context.getValue("proxykey129");
        suppliers.put(
            "io_quarkus_datasource_runtime_DataSourcesExcludedFromHealthChecks_97d170e1550eee4afc0af065b78cda302a97674c",
            excludedFromHealthChecks);

        Object dataSourceSupport = context.getValue("proxykey24");
        suppliers.put(
            "io_quarkus_agroal_runtime_DataSourceSupport_97d170e1550eee4afc0af065b78cda302a97674c",
            dataSourceSupport);

        // This is the same map instance as objects[1]; no copy is made.
        objects[2] = objects[1];
        recorder.initStaticSupplierBeans((HashMap) objects[2]);

    }
}
