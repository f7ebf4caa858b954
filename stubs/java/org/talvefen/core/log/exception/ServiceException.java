/*
 * Stand-in for the org.talvefen.core framework's business exception.
 */
package org.talvefen.core.log.exception;

public class ServiceException extends RuntimeException {
	public ServiceException(String message) {
		super(message);
	}
}
