/*
 * Checked exception carrying the underlying JSON or reflection failure as cause.
 */
package com.belvilix.falselibrary.convenience.coding;

public class JsonException extends Exception {

    public JsonException(Throwable cause) {
        super(cause);
    }
}
