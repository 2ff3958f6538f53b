/*
 * A one-field holder for a long named rt, built empty and filled through its public field.
 */
package com.solledex.wallahamal.objects;

public class PostRemove {
    public long rt;

    public PostRemove() {
    }

}
