package app.connection;

/**
 * Read by Connection.connect: the role (client or server), the host and the port.
 */
public final class SessionOptions {
    public boolean clientMode;
    public String host;
    public int port;
}
