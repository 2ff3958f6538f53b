/*
 * A one-field holder for a last-update timestamp, built empty and filled through its public field.
 */
package com.solledex.wallahamal.objects;

public class PostUpdate {
    public long last_update_timestamp;

    public PostUpdate() {
    }

}
