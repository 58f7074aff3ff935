/*
 * Registers the security checks for the built-in security interceptors at startup. deploy_0
 * creates SecurityCheckRecorder checks in pairs (rolesAllowed, permitAll, authenticated and
 * denyAll) and stores each under its own proxykey. It then opens a builder under proxykey99 and
 * adds one entry for the constructor and one for the intercept method of each interceptor class,
 * each tied to a check of the matching kind. create is called last, after all eight addMethod
 * calls have used the builder under proxykey99.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.spi.runtime.SecurityCheck;

public class SecurityProcessor$gatherSecurityChecks_364299317 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        // 11 slots: index 0 is the recorder, 1 and 2 hold the role arrays, and 3 to 10 hold the
        // parameter-type arrays for the eight addMethod calls.
        deploy_0(startupContext, new Object[11]);
    }

    public void deploy_0(StartupContext startupContext, Object[] objArr) {
        // Each rolesAllowed check gets its own array instance. The checks at proxykey90 and
        // proxykey91 go to the constructor and the intercept method of RolesAllowedInterceptor,
        // respectively.
        objArr[1] = new String[] { "" };
        objArr[0] = new SecurityCheckRecorder();
        startupContext.putValue("proxykey90",
                ((SecurityCheckRecorder) objArr[0]).rolesAllowed((String[]) objArr[1]));
        objArr[2] = new String[] { "" };
        startupContext.putValue("proxykey91",
                ((SecurityCheckRecorder) objArr[0]).rolesAllowed((String[]) objArr[2]));
        // Every check kind is created twice, once for an interceptor's <init> entry and once for
        // its intercept entry, so the keys come in pairs: 92/93 permitAll, 94/95 authenticated,
        // 96/97 denyAll.
        startupContext.putValue("proxykey92", ((SecurityCheckRecorder) objArr[0]).permitAll());
        startupContext.putValue("proxykey93", ((SecurityCheckRecorder) objArr[0]).permitAll());
        startupContext.putValue("proxykey94", ((SecurityCheckRecorder) objArr[0]).authenticated());
        startupContext.putValue("proxykey95", ((SecurityCheckRecorder) objArr[0]).authenticated());
        startupContext.putValue("proxykey96", ((SecurityCheckRecorder) objArr[0]).denyAll());
        startupContext.putValue("proxykey97", ((SecurityCheckRecorder) objArr[0]).denyAll());
        // Each following addMethod call and the final create read the builder back from the
        // context by this key, so this putValue has to come before them.
        startupContext.putValue("proxykey99", ((SecurityCheckRecorder) objArr[0]).newBuilder());
        // A constructor with no arguments is described by an empty parameter-type array paired
        // with the method name "<init>".
        objArr[3] = new String[0];
        ((SecurityCheckRecorder) objArr[0]).addMethod(
                (RuntimeValue) startupContext.getValue("proxykey99"),
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "<init>",
                (String[]) objArr[3], (SecurityCheck) startupContext.getValue("proxykey96"));
        // The intercept method is identified by its single parameter type,
        // javax.interceptor.InvocationContext, given as a class-name string.
        objArr[4] = new String[] { "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder) objArr[0]).addMethod(
                (RuntimeValue) startupContext.getValue("proxykey99"),
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept",
                (String[]) objArr[4], (SecurityCheck) startupContext.getValue("proxykey97"));
        objArr[5] = new String[0];
        ((SecurityCheckRecorder) objArr[0]).addMethod(
                (RuntimeValue) startupContext.getValue("proxykey99"),
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>",
                (String[]) objArr[5], (SecurityCheck) startupContext.getValue("proxykey90"));
        objArr[6] = new String[] { "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder) objArr[0]).addMethod(
                (RuntimeValue) startupContext.getValue("proxykey99"),
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "intercept",
                (String[]) objArr[6], (SecurityCheck) startupContext.getValue("proxykey91"));
        objArr[7] = new String[0];
        ((SecurityCheckRecorder) objArr[0]).addMethod(
                (RuntimeValue) startupContext.getValue("proxykey99"),
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "<init>",
                (String[]) objArr[7], (SecurityCheck) startupContext.getValue("proxykey92"));
        objArr[8] = new String[] { "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder) objArr[0]).addMethod(
                (RuntimeValue) startupContext.getValue("proxykey99"),
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "intercept",
                (String[]) objArr[8], (SecurityCheck) startupContext.getValue("proxykey93"));
        objArr[9] = new String[0];
        ((SecurityCheckRecorder) objArr[0]).addMethod(
                (RuntimeValue) startupContext.getValue("proxykey99"),
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "<init>",
                (String[]) objArr[9], (SecurityCheck) startupContext.getValue("proxykey94"));
        objArr[10] = new String[] { "javax.interceptor.InvocationContext" };
        ((SecurityCheckRecorder) objArr[0]).addMethod(
                (RuntimeValue) startupContext.getValue("proxykey99"),
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "intercept",
                (String[]) objArr[10], (SecurityCheck) startupContext.getValue("proxykey95"));
        ((SecurityCheckRecorder) objArr[0])
                .create((RuntimeValue) startupContext.getValue("proxykey99"));
    }
}
