/*
 * Tests a socket type that is built from a socket file and a unix socket channel, judging it only
 * by its behaviour. The tests check that it connects to its own file whatever address it is given,
 * and that it fails with IOException where nothing listens. They check that getSoTimeout and
 * two-argument connect go through Clojure vars that can be rebound at run time, and that main
 * relays standard input. Each test runs against a server that listen starts on a fresh temporary
 * socket file and stop closes. That server upper-cases what it reads, so a reply's case shows the
 * bytes made a round trip.
 */
package quateria.socket;

import clojure.lang.AFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jnr.unixsocket.UnixSocketChannel;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class TunnelingUnixSocketTest {

    private static final String NS = "clj-docker-client.socket.TunnelingUnixSocket";
    /**
     * A TCP address; the tests get the unix file server's reply after connecting to it, so this
     * address is not where the bytes go.
     */
    private static final SocketAddress HTTP = new InetSocketAddress("localhost", 80);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file;
    private ServerSocketChannel server;

    /** A server on a fresh socket file that answers each connection with what it read, upper-cased. */
    @Before
    public void listen() throws IOException {
        file = new File(tmp.getRoot(), "api.sock");
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(file.toPath()));
        // The server reads until the client shuts its output, then replies and closes. Once stop
        // closes the server, accept throws an IOException that ends the loop. The thread is a
        // daemon so that it cannot keep the JVM alive.
        Thread serve = new Thread(() -> {
            try {
                while(true) {
                    try (SocketChannel client = server.accept()) {
                        String got = new String(Channels.newInputStream(client).readAllBytes(), StandardCharsets.UTF_8);
                        client.write(ByteBuffer.wrap(got.toUpperCase().getBytes(StandardCharsets.UTF_8)));
                    }
                }
            } catch (IOException closed) {
            }
        });
        serve.setDaemon(true);
        serve.start();
    }

    @After
    public void stop() throws IOException {
        server.close();
    }

    /**
     * Shutting the output ends the server's read, so it can reply. Without it, both sides would
     * wait forever. The reply is then read until the server closes the connection.
     */
    private static String exchange(TunnelingUnixSocket socket, String request) throws IOException {
        socket.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
        socket.shutdownOutput();
        return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void connectsToItsOwnPathWhateverTheAddress() throws IOException {
        TunnelingUnixSocket socket = new TunnelingUnixSocket(file, UnixSocketChannel.open());
        assertEquals(file, socket.path);
        socket.connect(HTTP, 1000);
        assertEquals("GET / HTTP/1.0", exchange(socket, "get / http/1.0"));
        socket.close();
        assertTrue(socket.isClosed());

        // A second socket shows that the server takes more than one connection, and that
        // one-argument connect also reaches the file.
        try (TunnelingUnixSocket other = new TunnelingUnixSocket(file, UnixSocketChannel.open())) {
            other.connect(HTTP);
            assertEquals("PING", exchange(other, "ping"));
        }
    }

    @Test(expected = IOException.class)
    public void connectFailsWhereNothingListens() throws IOException {
        // Nothing ever creates this file, so connect has no listener to reach.
        try (TunnelingUnixSocket socket = new TunnelingUnixSocket(new File(tmp.getRoot(), "none.sock"), UnixSocketChannel.open())) {
            socket.connect(HTTP, 1000);
        }
    }

    @Test
    public void boundVarsOverrideAtRunTimeAndUnboundFallBack() throws IOException {
        // The namespace is found by its own name, as a Clojure caller requires it before binding.
        RT.var("clojure.core", "require").invoke(Symbol.intern(NS), Keyword.intern("reload"));
        // The var names follow Clojure's gen-class convention of a dash prefix, with argument
        // types appended for an overloaded method.
        Var soTimeout = RT.var(NS, "-getSoTimeout");
        Var connectWithTimeout = RT.var(NS, "-connect-SocketAddress-int");
        List<Object> calls = new ArrayList<>();
        try (TunnelingUnixSocket socket = new TunnelingUnixSocket(file, UnixSocketChannel.open())) {
            int plain = socket.getSoTimeout();
            // The bound function gets the socket as its first argument and returns a Long; the
            // assertion shows it comes back as the int 4321.
            soTimeout.bindRoot(new AFn() {
                public Object invoke(Object self) {
                    return 4321L;
                }
            });
            assertEquals(4321, socket.getSoTimeout());
            // After unbinding, the call falls back to the value seen before binding.
            soTimeout.unbindRoot();
            assertEquals(plain, socket.getSoTimeout());

            connectWithTimeout.bindRoot(new AFn() {
                public Object invoke(Object self, Object address, Object timeout) {
                    calls.add(address);
                    calls.add(timeout);
                    return null;
                }
            });
            // The bound function records its arguments and returns null, so no real connection is
            // made. The address and the boxed Integer timeout arrive unchanged.
            socket.connect(HTTP, 1000);
            assertEquals(List.of(HTTP, 1000), calls);
        } finally {
            // Root bindings are global, so they are cleared here even when an assertion fails, to
            // keep later tests on plain behaviour.
            soTimeout.unbindRoot();
            connectWithTimeout.unbindRoot();
        }
    }

    @Test
    public void mainRelaysStandardInputAndPrintsTheReply() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stdout = System.out, stderr = System.err;
        java.io.InputStream stdin = System.in;
        System.setIn(new ByteArrayInputStream("first line\nsecond line\n".getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(out));
        System.setErr(new PrintStream(err));
        try {
            // With a path, main sends standard input and prints the upper-cased reply, newlines
            // included. With no arguments, it prints a usage line to standard error.
            TunnelingUnixSocket.main(new String[] {file.getPath()});
            TunnelingUnixSocket.main(new String[0]);
        } finally {
            System.setIn(stdin);
            System.setOut(stdout);
            System.setErr(stderr);
        }
        assertEquals("FIRST LINE\nSECOND LINE\n", out.toString(StandardCharsets.UTF_8));
        assertTrue(err.toString().startsWith("usage: "));
    }
}
