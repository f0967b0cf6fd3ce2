/*
 * Checked exception that carries only a short reason code, such as hash_mismatch, and no message.
 */
package app.installer;

public final class UpdateException extends Exception {
    public final String reason;

    public UpdateException(String reason) {
        this.reason = reason;
    }
}
