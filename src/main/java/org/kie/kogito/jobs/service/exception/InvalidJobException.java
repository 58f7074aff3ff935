/*
 * Unchecked error that JobResource.validate throws when a posted job fails a check.
 */
package org.kie.kogito.jobs.service.exception;

/** A posted job lacks a field, or a field does not hold a valid value. */
public class InvalidJobException extends RuntimeException {

    public InvalidJobException(String message) {
        super(message);
    }
}
