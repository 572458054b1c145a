/*
 * Holds one public shared constant, version, set to 1.
 */
package app.topic;

public final class TopicConfig {

    public static final Integer version = 1;
}
