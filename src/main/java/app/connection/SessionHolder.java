package app.connection;

import net.valroza.TcpClient;

/**
 * A TcpClient that keeps a reference back to its owning Connection.
 */
public final class SessionHolder extends TcpClient {
    public final Connection connection2;

    public SessionHolder(Connection connection) {
        super();
        this.connection2 = connection;
    }
}
