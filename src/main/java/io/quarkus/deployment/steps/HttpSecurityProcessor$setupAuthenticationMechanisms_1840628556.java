/*
 * Creates the authentication and permission-check handlers and stores them under "proxykey41" and
 * "proxykey44". It then builds a map of three named HTTP security policies and passes it, together
 * with the HTTP build-time config, to initPermissions. The result goes under "proxykey46", which
 * the ArC step reads as its only listener, so this step must run before that one. Each policy is
 * wrapped in its own SupplierImpl, and every supplier is set before the map is filled.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.security.AuthenticatedHttpSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.DenySecurityPolicy;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;
import io.quarkus.vertx.http.runtime.security.PermitSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.SupplierImpl;

import java.util.HashMap;

public class HttpSecurityProcessor$setupAuthenticationMechanisms_1840628556 implements StartupTask {
  @Override
  public void deploy(StartupContext context) {
    context.setCurrentBuildStepName("HttpSecurityProcessor.setupAuthenticationMechanisms");
    this.deploy_0(context, new Object[16]);
  }

  public void deploy_0(StartupContext context, Object[] capturedValues) {
    capturedValues[0] = new HttpSecurityRecorder();
    HttpSecurityRecorder recorder = (HttpSecurityRecorder) capturedValues[0];
    // The argument true is fixed here, and both handlers are created before the policy map exists.
    Object authenticationHandler = recorder.authenticationMechanismHandler(true);
    context.putValue("proxykey41", authenticationHandler);
    Object permissionCheckHandler = recorder.permissionCheckHandler();
    context.putValue("proxykey44", permissionCheckHandler);
    capturedValues[1] = Config.HttpBuildTimeConfig;
    // Each policy uses four slots: the policy, a copy of its reference, its SupplierImpl and the
    // filled supplier. Authenticated uses slots 2–5, deny 6–9 and permit 10–13; the map uses 14
    // and 15.
    capturedValues[14] = new HashMap();
    capturedValues[4] = new SupplierImpl();
    capturedValues[2] = new AuthenticatedHttpSecurityPolicy();
    capturedValues[3] = capturedValues[2];
    SupplierImpl authenticatedSupplier = (SupplierImpl) capturedValues[4];
    authenticatedSupplier.setValue((AuthenticatedHttpSecurityPolicy) capturedValues[3]);
    capturedValues[5] = authenticatedSupplier;
    capturedValues[8] = new SupplierImpl();
    capturedValues[6] = new DenySecurityPolicy();
    capturedValues[7] = capturedValues[6];
    SupplierImpl denySupplier = (SupplierImpl) capturedValues[8];
    denySupplier.setValue((DenySecurityPolicy) capturedValues[7]);
    capturedValues[9] = denySupplier;
    capturedValues[12] = new SupplierImpl();
    capturedValues[10] = new PermitSecurityPolicy();
    capturedValues[11] = capturedValues[10];
    SupplierImpl permitSupplier = (SupplierImpl) capturedValues[12];
    permitSupplier.setValue((PermitSecurityPolicy) capturedValues[11]);
    capturedValues[13] = permitSupplier;
    HashMap policies = (HashMap) capturedValues[14];
    SupplierImpl authenticated = (SupplierImpl) capturedValues[5];
    // Policies are keyed by the plain names "authenticated", "deny" and "permit"; a later put
    // under one of these keys would replace the supplier stored here.
    policies.put("authenticated",authenticated);
    SupplierImpl deny = (SupplierImpl) capturedValues[9];
    policies.put("deny",deny);
    SupplierImpl permit = (SupplierImpl) capturedValues[13];
    policies.put("permit",permit);
    capturedValues[15] = policies;
    HttpBuildTimeConfig buildTimeConfig = (HttpBuildTimeConfig) capturedValues[1];
    HashMap policyMap = (HashMap) capturedValues[15];
    // initPermissions gets the map with all three suppliers already holding their policies,
    // because each setValue ran before the puts.
    Object permissions = recorder.initPermissions(buildTimeConfig,policyMap);
    context.putValue("proxykey46", permissions);
  }
}
