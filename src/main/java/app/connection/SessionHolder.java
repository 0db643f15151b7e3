/*
 * A TcpClient that keeps a reference to the Connection owning it.
 */
package app.connection;

import net.valroza.TcpClient;

public final class SessionHolder extends TcpClient {
    public final Connection owner;

    public SessionHolder(Connection connection) {
        super();
        this.owner = connection;
    }
}
