/*
 * Callback target served by the service itself at /callback. It accepts a POST of any media type,
 * logs the body as the job id and always answers 200 with no body, so jobs can point at it.
 */
package org.kie.kogito.jobs.service.resource;

import javax.enterprise.context.ApplicationScoped;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.logging.Logger;

/** A target for job callbacks on the service itself: accepts the call and answers 200. */
@ApplicationScoped
@Path("/callback")
public class CallbackResourceTest {

    private static final Logger LOG = Logger.getLogger(CallbackResourceTest.class);

    @POST
    @Consumes(MediaType.WILDCARD)
    public Response callback(String jobId) {
        LOG.infof("Callback for job %s", jobId);
        return Response.ok().build();
    }
}
