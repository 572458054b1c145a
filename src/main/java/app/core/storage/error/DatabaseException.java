/*
 * An unchecked exception that carries only a message.
 */
package app.core.storage.error;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
