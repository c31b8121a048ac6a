/*
 * Stand-in for the daemon whose API socket TunnelingUnixSocket is made to reach; that daemon is not
 * on these machines. It listens on the unix socket file given as its argument and serves one
 * connection at a time: it reads until the client shuts down its output, then sends back the bytes
 * it received and closes the connection.
 *
 * Run: java stubs/EchoDaemon.java SOCKET_PATH
 */

import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;

public class EchoDaemon {

    public static void main(String[] args) throws Exception {
        if(args.length != 1) {
            System.err.println("usage: java stubs/EchoDaemon.java SOCKET_PATH");
            System.exit(2);
        }
        Path path = Path.of(args[0]);
        // A socket file left by an earlier run would make bind fail.
        Files.deleteIfExists(path);
        ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(path));
        while(true) {
            try (SocketChannel client = server.accept()) {
                byte[] received = Channels.newInputStream(client).readAllBytes();
                client.write(ByteBuffer.wrap(received));
            }
        }
    }
}
