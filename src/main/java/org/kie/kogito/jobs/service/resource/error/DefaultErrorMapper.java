/*
 * Maps any exception that a JAX-RS resource throws to a JSON response holding only a status and a
 * message. toResponse walks the cause chain, starting with the thrown exception itself, and the
 * first known type decides the status. Only when no cause matches is the exception logged and
 * answered with 500, with its own message.
 */
package org.kie.kogito.jobs.service.resource.error;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.jboss.logging.Logger;
import org.kie.kogito.jobs.service.exception.InvalidJobException;
import org.kie.kogito.jobs.service.exception.JobNotFoundException;

/**
 * Turns the service's exceptions into statuses with a JSON body that names the problem: an unknown
 * job 404, an invalid or unreadable one 400, a JAX-RS exception its own status, anything else 500.
 */
@Provider
public class DefaultErrorMapper implements ExceptionMapper<Exception> {

    private static final Logger LOG = Logger.getLogger(DefaultErrorMapper.class);

    @Override
    public Response toResponse(Exception exception) {
        // The loop checks the outermost exception first, so the nearest match wins. For example, a
        // WebApplicationException that wraps an InvalidJobException gets the
        // WebApplicationException's status, not 400.
        for (Throwable cause = exception; cause != null; cause = cause.getCause()) {
            if (cause instanceof JobNotFoundException) {
                return response(Response.Status.NOT_FOUND.getStatusCode(), cause.getMessage());
            } else if (cause instanceof InvalidJobException) {
                return response(Response.Status.BAD_REQUEST.getStatusCode(), cause.getMessage());
            } else if (cause instanceof JsonProcessingException) {
                // getOriginalMessage is Jackson's message without the location details that
                // getMessage appends.
                return response(Response.Status.BAD_REQUEST.getStatusCode(),
                        ((JsonProcessingException) cause).getOriginalMessage());
            } else if (cause instanceof WebApplicationException) {
                return response(((WebApplicationException) cause).getResponse().getStatus(), cause.getMessage());
            }
        }
        LOG.error("Request failed", exception);
        // String.valueOf turns a null message into the text "null", because Map.of rejects null
        // values.
        return response(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(), String.valueOf(exception.getMessage()));
    }

    /**
     * Every error body is built here, so all mapped responses share one shape, and the status
     * appears both on the response and in the body.
     */
    private static Response response(int status, String message) {
        return Response.status(status).type(MediaType.APPLICATION_JSON)
                .entity(Map.of("status", status, "message", message)).build();
    }
}
