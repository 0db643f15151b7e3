package app.connection;

/**
 * Read by Connection.connect: enabled, terminator as host and port.
 */
public final class SessionOptions {
    public boolean enabled;
    public String terminator;
    public int port;
}
