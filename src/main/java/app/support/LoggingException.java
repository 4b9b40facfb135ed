/*
 * Unchecked exception built from a message, a cause, or both; it adds no fields.
 */
package app.support;

public class LoggingException extends RuntimeException {
    public LoggingException(String message) { super(message); }
    public LoggingException(String message, Throwable cause) { super(message, cause); }
    public LoggingException(Throwable cause) { super(cause); }
}
