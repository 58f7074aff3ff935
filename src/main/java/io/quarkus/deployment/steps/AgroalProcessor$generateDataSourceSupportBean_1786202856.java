/*
 * Assembles a DataSourceSupport that describes a single default PostgreSQL data source, wraps it
 * in a supplier through AgroalRecorder and stores that supplier in the startup context under
 * "proxykey24". deploy_0 fills the seven slots in dependency order: first the entry, then the map
 * that holds it, then the support object that takes the map. Each object is therefore complete
 * before the next one reads it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.agroal.runtime.AgroalRecorder;
import io.quarkus.agroal.runtime.DataSourceSupport;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class AgroalProcessor$generateDataSourceSupportBean_1786202856 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("AgroalProcessor.generateDataSourceSupportBean");
    this.deploy_0(context, new Object[7]);
  }

  public void deploy_0(StartupContext context, Object[] capturedValues) {
    capturedValues[5] = new DataSourceSupport();
    capturedValues[3] = new HashMap();
    capturedValues[1] = new DataSourceSupport.Entry();
    DataSourceSupport.Entry entry = (DataSourceSupport.Entry) capturedValues[1];
    entry.dataSourceName = "<default>";
    entry.resolvedDbKind = "postgresql";
    entry.resolvedDriverClass = "org.postgresql.Driver";
    entry.isDefault = true;
    capturedValues[2] = entry;
    HashMap entries = (HashMap) capturedValues[3];
    DataSourceSupport.Entry defaultEntry = (DataSourceSupport.Entry) capturedValues[2];
    // The map key matches entry.dataSourceName, so the name "<default>" finds this entry; a second
    // put under the same key would replace it.
    entries.put("<default>", defaultEntry);
    capturedValues[4] = entries;
    DataSourceSupport support = (DataSourceSupport) capturedValues[5];
    // Both flags are set to false, and entries gets the one-element map built above.
    support.disableSslSupport = false;
    support.mpMetricsPresent = false;
    support.entries = (Map) capturedValues[4];
    capturedValues[6] = support;
    capturedValues[0] = new AgroalRecorder();
    DataSourceSupport recordedSupport = (DataSourceSupport) capturedValues[6];
    AgroalRecorder recorder = (AgroalRecorder) capturedValues[0];
    Object supportSupplier = recorder.dataSourceSupportSupplier(recordedSupport);
    context.putValue("proxykey24", supportSupplier);
  }
}
