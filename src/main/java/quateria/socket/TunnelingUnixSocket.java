/*
 * Builds a jnr UnixSocket whose behaviour is supplied by Clojure functions in the
 * clj-docker-client.socket.TunnelingUnixSocket namespace, which the static initializer loads when
 * the class is first initialized. Construction runs the namespace's -init function, which must
 * return [[channel] path]; the channel goes to the UnixSocket superclass and the path is kept in a
 * public field. Every overridden socket method reads its matching private Var on each call,
 * invokes the bound function with this plus the arguments, and calls the superclass only when the
 * Var is unbound. The two connectSuper methods give the Clojure side a way to reach UnixSocket's
 * connect without passing back through these overrides.
 */
package quateria.socket;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketOption;
import java.nio.channels.SocketChannel;
import java.util.Set;

import jnr.unixsocket.UnixSocket;
import jnr.unixsocket.UnixSocketChannel;

/**
 * Every override replaces the inherited behaviour completely when its function is bound. It does
 * not wrap it: the superclass method runs only on the unbound path.
 */
public class TunnelingUnixSocket extends UnixSocket {

    /**
     * Var.internPrivate creates the Var if it does not exist, so this field always holds a Var.
     * That Var stays unbound until the loaded namespace defines -init.
     */
    private static final Var init__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket", "-init") ;

    /**
     * Holds the second element of the -init result, of whatever type the Clojure function returns.
     * It is assigned once in the private constructor and never reassigned.
     */
    public final Object path;

    /**
     * Java requires the superclass constructor call to come first. So the Clojure -init call runs
     * inside the this(...) argument expression, and its result is handed to the private
     * constructor before UnixSocket is built.
     */
    public TunnelingUnixSocket(File file, UnixSocketChannel channel) {
        this(init(file, channel));
    }

    /**
     * Unpacks the -init result with RT.nth. For example, if -init returns [[ch] p], then
     * RT.nth(RT.nth(init, 0), 0) yields ch for UnixSocket and RT.nth(init, 1) yields p. If element
     * 0 is not a UnixSocketChannel, construction fails with ClassCastException.
     */
    private TunnelingUnixSocket(final Object init) { // init result is [[channel] path]
        super((UnixSocketChannel) RT.nth(RT.nth(init, 0), 0));
        this.path = RT.nth(init, 1);
    }

    /**
     * Unlike the method overrides, construction has no superclass fallback. The -init function is
     * mandatory, and whatever it returns is passed on unchecked.
     */
    private static Object init(File file, UnixSocketChannel channel) {
        // The bound check avoids calling get() on an unbound Var, which would yield an Unbound
        // placeholder object rather than null.
        Object fn = init__var.isBound() ? init__var.get() : null ;

        if(fn != null)
            return ((IFn) fn).invoke(file, channel);
        // Reached when the namespace loaded but did not define -init, so no socket can be created.
        throw new UnsupportedOperationException("clj-docker-client.socket.TunnelingUnixSocket/-init not defined") ;
    }

    /**
     * Each method below is paired with a private Var named after it with a leading dash. All use
     * the same unbound-means-superclass rule.
     */
    private static final Var sendUrgentData__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-sendUrgentData") ;


    /**
     * The int is autoboxed to Integer before it reaches the Clojure function. Because the Var is
     * read on every call, redefining the function at runtime changes the behaviour of sockets that
     * already exist.
     */
    public void sendUrgentData(int data) throws IOException {
        Object fn = sendUrgentData__var.isBound() ? sendUrgentData__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, data);
            // Returning here keeps the superclass method from also running after the Clojure
            // function has handled the call.
            return;
        }
        // Fallback used only when -sendUrgentData is unbound.
        super.sendUrgentData(data);
    }


    private static final Var shutdownOutput__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-shutdownOutput") ;


    /**
     * Takes no arguments beyond the socket, so the Clojure function receives only this.
     */
    public void shutdownOutput() throws IOException {
        Object fn = shutdownOutput__var.isBound() ? shutdownOutput__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this);
            return;
        }
        super.shutdownOutput();
    }


    private static final Var setSoTimeout__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-setSoTimeout") ;


    /**
     * The timeout reaches the function as an Integer. Any range check is left to the Clojure side
     * or to the superclass fallback.
     */
    public void setSoTimeout(int timeout) throws SocketException {
        Object fn = setSoTimeout__var.isBound() ? setSoTimeout__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, timeout);
            return;
        }
        super.setSoTimeout(timeout);
    }


    private static final Var getSendBufferSize__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getSendBufferSize") ;


    /**
     * The result is cast to Number and narrowed with intValue, so the function may return a Long,
     * as Clojure integer literals are. A non-number throws ClassCastException, and nil throws
     * NullPointerException.
     */
    public int getSendBufferSize() throws SocketException {
        Object fn = getSendBufferSize__var.isBound() ? getSendBufferSize__var.get() : null ;

        if(fn != null)
            return ((Number)((IFn) fn).invoke(this)).intValue();
        return super.getSendBufferSize();
    }


    private static final Var setReuseAddress__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-setReuseAddress") ;


    /**
     * The canonical Boolean.TRUE and Boolean.FALSE instances are passed on purpose. Clojure treats
     * a freshly allocated Boolean false as truthy, which would break conditionals on the Clojure
     * side.
     */
    public void setReuseAddress(boolean on) throws SocketException {
        Object fn = setReuseAddress__var.isBound() ? setReuseAddress__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, on ? Boolean.TRUE : Boolean.FALSE);
            return;
        }
        super.setReuseAddress(on);
    }


    private static final Var setSendBufferSize__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-setSendBufferSize") ;


    /**
     * Same dispatch as setReceiveBufferSize below; only the Var and the superclass method differ.
     */
    public void setSendBufferSize(int size) throws SocketException {
        Object fn = setSendBufferSize__var.isBound() ? setSendBufferSize__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, size);
            return;
        }
        super.setSendBufferSize(size);
    }


    private static final Var setPerformancePreferences__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-setPerformancePreferences") ;


    /**
     * All three preference ints are passed as separate boxed arguments, so the function must
     * accept four parameters including the socket.
     */
    public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        Object fn = setPerformancePreferences__var.isBound() ? setPerformancePreferences__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, connectionTime, latency, bandwidth);
            return;
        }
        super.setPerformancePreferences(connectionTime, latency, bandwidth);
    }


    private static final Var setReceiveBufferSize__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-setReceiveBufferSize") ;


    public void setReceiveBufferSize(int size) throws SocketException {
        Object fn = setReceiveBufferSize__var.isBound() ? setReceiveBufferSize__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, size);
            return;
        }
        super.setReceiveBufferSize(size);
    }


    private static final Var getKeepAlive__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getKeepAlive") ;


    /**
     * The result is cast straight to Boolean, so the function must return a real Boolean. nil
     * causes a NullPointerException on unboxing, and other truthy values cause a
     * ClassCastException.
     */
    public boolean getKeepAlive() throws SocketException {
        Object fn = getKeepAlive__var.isBound() ? getKeepAlive__var.get() : null ;

        if(fn != null)
            return ((Boolean)((IFn) fn).invoke(this)).booleanValue();
        return super.getKeepAlive();
    }


    private static final Var setOOBInline__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-setOOBInline") ;


    public void setOOBInline(boolean on) throws SocketException {
        Object fn = setOOBInline__var.isBound() ? setOOBInline__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, on ? Boolean.TRUE : Boolean.FALSE);
            return;
        }
        super.setOOBInline(on);
    }


    private static final Var getInputStream__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getInputStream") ;


    /**
     * Whatever stream the function returns is used as is. Input can be redirected, for example to
     * a tunnelled stream, without touching the channel.
     */
    public InputStream getInputStream() throws IOException {
        Object fn = getInputStream__var.isBound() ? getInputStream__var.get() : null ;

        if(fn != null)
            return (InputStream)((IFn) fn).invoke(this);
        return super.getInputStream();
    }


    private static final Var bind__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket", "-bind") ;


    /**
     * The bindpoint is passed through unchanged, including null.
     */
    public void bind(SocketAddress bindpoint) throws IOException {
        Object fn = bind__var.isBound() ? bind__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, bindpoint);
            return;
        }
        super.bind(bindpoint);
    }


    private static final Var isOutputShutdown__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-isOutputShutdown") ;


    public boolean isOutputShutdown() {
        Object fn = isOutputShutdown__var.isBound() ? isOutputShutdown__var.get() : null ;

        if(fn != null)
            return ((Boolean)((IFn) fn).invoke(this)).booleanValue();
        return super.isOutputShutdown();
    }


    private static final Var setSoLinger__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-setSoLinger") ;


    /**
     * The flag is converted to a canonical Boolean and the linger value is boxed, giving the
     * function three arguments.
     */
    public void setSoLinger(boolean on, int linger) throws SocketException {
        Object fn = setSoLinger__var.isBound() ? setSoLinger__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, on ? Boolean.TRUE : Boolean.FALSE, linger);
            return;
        }
        super.setSoLinger(on, linger);
    }


    private static final Var isInputShutdown__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-isInputShutdown") ;


    public boolean isInputShutdown() {
        Object fn = isInputShutdown__var.isBound() ? isInputShutdown__var.get() : null ;

        if(fn != null)
            return ((Boolean)((IFn) fn).invoke(this)).booleanValue();
        return super.isInputShutdown();
    }


    private static final Var isConnected__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-isConnected") ;


    /**
     * Connection state can be reported by the Clojure side independently of the underlying
     * channel. Callers that check isConnected before I/O see that answer.
     */
    public boolean isConnected() {
        Object fn = isConnected__var.isBound() ? isConnected__var.get() : null ;

        if(fn != null)
            return ((Boolean)((IFn) fn).invoke(this)).booleanValue();
        return super.isConnected();
    }


    private static final Var getSoLinger__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getSoLinger") ;


    public int getSoLinger() throws SocketException {
        Object fn = getSoLinger__var.isBound() ? getSoLinger__var.get() : null ;

        if(fn != null)
            return ((Number)((IFn) fn).invoke(this)).intValue();
        return super.getSoLinger();
    }


    /**
     * This arity-specific function is tried before the generic -connect, so it can handle the
     * two-argument overload separately.
     */
    private static final Var connect_SocketAddress_int__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-connect-SocketAddress-int") ;


    /**
     * This Var is shared by both connect overloads. A single -connect function must therefore
     * accept both (socket, endpoint) and (socket, endpoint, timeout).
     */
    private static final Var connect__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-connect") ;


    /**
     * Uses a two-step lookup: -connect-SocketAddress-int first, then -connect. The superclass runs
     * only when both are unbound.
     */
    public void connect(SocketAddress endpoint, int timeout) throws IOException {
        Object fn = connect_SocketAddress_int__var.isBound() ? connect_SocketAddress_int__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, endpoint, timeout);
            return;
        }
        // Reached only when the arity-specific function is unbound. The same fn local is reused
        // for the generic lookup.
        fn = connect__var.isBound() ? connect__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, endpoint, timeout);
            return;
        }
        super.connect(endpoint, timeout);
    }


    private static final Var getPort__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getPort") ;


    public int getPort() {
        Object fn = getPort__var.isBound() ? getPort__var.get() : null ;

        if(fn != null)
            return ((Number)((IFn) fn).invoke(this)).intValue();
        return super.getPort();
    }


    private static final Var clone__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket", "-clone") ;


    /**
     * The function's result is returned without a cast. It may be any object, not necessarily a
     * TunnelingUnixSocket.
     */
    public Object clone() throws CloneNotSupportedException {
        Object fn = clone__var.isBound() ? clone__var.get() : null ;

        if(fn != null)
            return ((IFn) fn).invoke(this);
        return super.clone();
    }


    private static final Var toString__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-toString") ;


    /**
     * The result is cast to String, so returning a non-string from -toString throws
     * ClassCastException wherever the socket is printed.
     */
    public String toString() {
        Object fn = toString__var.isBound() ? toString__var.get() : null ;

        if(fn != null)
            return (String)((IFn) fn).invoke(this);
        return super.toString();
    }


    private static final Var getRemoteSocketAddress__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getRemoteSocketAddress") ;


    public SocketAddress getRemoteSocketAddress() {
        Object fn = getRemoteSocketAddress__var.isBound() ? getRemoteSocketAddress__var.get() : null ;

        if(fn != null)
            return (SocketAddress)((IFn) fn).invoke(this);
        return super.getRemoteSocketAddress();
    }


    private static final Var hashCode__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-hashCode") ;


    /**
     * If the function returns a Long, intValue keeps only the low 32 bits. For example, 4294967297
     * becomes 1.
     */
    public int hashCode() {
        Object fn = hashCode__var.isBound() ? hashCode__var.get() : null ;

        if(fn != null)
            return ((Number)((IFn) fn).invoke(this)).intValue();
        return super.hashCode();
    }


    private static final Var getLocalAddress__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getLocalAddress") ;


    public InetAddress getLocalAddress() {
        Object fn = getLocalAddress__var.isBound() ? getLocalAddress__var.get() : null ;

        if(fn != null)
            return (InetAddress)((IFn) fn).invoke(this);
        return super.getLocalAddress();
    }


    private static final Var close__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket", "-close") ;


    /**
     * If -close is bound, the superclass close never runs, and the channel stays open unless the
     * Clojure function closes it.
     */
    public void close() throws IOException {
        Object fn = close__var.isBound() ? close__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this);
            return;
        }
        super.close();
    }


    private static final Var getOutputStream__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getOutputStream") ;


    public OutputStream getOutputStream() throws IOException {
        Object fn = getOutputStream__var.isBound() ? getOutputStream__var.get() : null ;

        if(fn != null)
            return (OutputStream)((IFn) fn).invoke(this);
        return super.getOutputStream();
    }


    private static final Var isClosed__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-isClosed") ;


    public boolean isClosed() {
        Object fn = isClosed__var.isBound() ? isClosed__var.get() : null ;

        if(fn != null)
            return ((Boolean)((IFn) fn).invoke(this)).booleanValue();
        return super.isClosed();
    }


    private static final Var connect_SocketAddress__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-connect-SocketAddress") ;


    /**
     * Same two-step lookup as the timeout overload, but each function receives only the socket and
     * the endpoint.
     */
    public void connect(SocketAddress endpoint) throws IOException {
        Object fn = connect_SocketAddress__var.isBound() ? connect_SocketAddress__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, endpoint);
            return;
        }
        fn = connect__var.isBound() ? connect__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, endpoint);
            return;
        }
        // Fallback used only when neither -connect-SocketAddress nor -connect is bound.
        super.connect(endpoint);
    }


    private static final Var getTcpNoDelay__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getTcpNoDelay") ;


    public boolean getTcpNoDelay() throws SocketException {
        Object fn = getTcpNoDelay__var.isBound() ? getTcpNoDelay__var.get() : null ;

        if(fn != null)
            return ((Boolean)((IFn) fn).invoke(this)).booleanValue();
        return super.getTcpNoDelay();
    }


    private static final Var supportedOptions__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-supportedOptions") ;


    /**
     * Uses the raw Set type, so no element type is checked on either path.
     */
    public Set supportedOptions() {
        Object fn = supportedOptions__var.isBound() ? supportedOptions__var.get() : null ;

        if(fn != null)
            return (Set)((IFn) fn).invoke(this);
        return super.supportedOptions();
    }


    private static final Var getLocalSocketAddress__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getLocalSocketAddress") ;


    public SocketAddress getLocalSocketAddress() {
        Object fn = getLocalSocketAddress__var.isBound() ? getLocalSocketAddress__var.get() : null ;

        if(fn != null)
            return (SocketAddress)((IFn) fn).invoke(this);
        return super.getLocalSocketAddress();
    }


    private static final Var setTrafficClass__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-setTrafficClass") ;


    public void setTrafficClass(int tc) throws SocketException {
        Object fn = setTrafficClass__var.isBound() ? setTrafficClass__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, tc);
            return;
        }
        super.setTrafficClass(tc);
    }


    private static final Var setOption__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-setOption") ;


    /**
     * The Clojure result must be a Socket, because it is cast before return. Conventionally that
     * is this, so calls can be chained.
     */
    public Socket setOption(SocketOption name, Object value) throws IOException {
        Object fn = setOption__var.isBound() ? setOption__var.get() : null ;

        if(fn != null)
            return (Socket)((IFn) fn).invoke(this, name, value);
        return super.setOption(name, value);
    }


    private static final Var setKeepAlive__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-setKeepAlive") ;


    public void setKeepAlive(boolean on) throws SocketException {
        Object fn = setKeepAlive__var.isBound() ? setKeepAlive__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, on ? Boolean.TRUE : Boolean.FALSE);
            return;
        }
        super.setKeepAlive(on);
    }


    private static final Var getInetAddress__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getInetAddress") ;


    public InetAddress getInetAddress() {
        Object fn = getInetAddress__var.isBound() ? getInetAddress__var.get() : null ;

        if(fn != null)
            return (InetAddress)((IFn) fn).invoke(this);
        return super.getInetAddress();
    }


    private static final Var getChannel__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getChannel") ;


    /**
     * A bound function may return any SocketChannel, or nil, in place of the UnixSocketChannel
     * given at construction.
     */
    public SocketChannel getChannel() {
        Object fn = getChannel__var.isBound() ? getChannel__var.get() : null ;

        if(fn != null)
            return (SocketChannel)((IFn) fn).invoke(this);
        return super.getChannel();
    }


    private static final Var equals__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket", "-equals") ;


    /**
     * The other object is passed as the second argument. If only one of -equals and -hashCode is
     * bound, the two are computed by different code.
     */
    public boolean equals(Object obj) {
        Object fn = equals__var.isBound() ? equals__var.get() : null ;

        if(fn != null)
            return ((Boolean)((IFn) fn).invoke(this, obj)).booleanValue();
        return super.equals(obj);
    }


    private static final Var getOOBInline__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getOOBInline") ;


    public boolean getOOBInline() throws SocketException {
        Object fn = getOOBInline__var.isBound() ? getOOBInline__var.get() : null ;

        if(fn != null)
            return ((Boolean)((IFn) fn).invoke(this)).booleanValue();
        return super.getOOBInline();
    }


    private static final Var isBound__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-isBound") ;


    /**
     * This overrides Socket.isBound. It is unrelated to the Var.isBound checks that every method
     * here performs.
     */
    public boolean isBound() {
        Object fn = isBound__var.isBound() ? isBound__var.get() : null ;

        if(fn != null)
            return ((Boolean)((IFn) fn).invoke(this)).booleanValue();
        return super.isBound();
    }


    private static final Var shutdownInput__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-shutdownInput") ;


    public void shutdownInput() throws IOException {
        Object fn = shutdownInput__var.isBound() ? shutdownInput__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this);
            return;
        }
        super.shutdownInput();
    }


    private static final Var setTcpNoDelay__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-setTcpNoDelay") ;


    public void setTcpNoDelay(boolean on) throws SocketException {
        Object fn = setTcpNoDelay__var.isBound() ? setTcpNoDelay__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).invoke(this, on ? Boolean.TRUE : Boolean.FALSE);
            return;
        }
        super.setTcpNoDelay(on);
    }


    private static final Var getOption__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getOption") ;


    /**
     * The option value is returned uncast, so its type is whatever the Clojure function produces.
     */
    public Object getOption(SocketOption name) throws IOException {
        Object fn = getOption__var.isBound() ? getOption__var.get() : null ;

        if(fn != null)
            return ((IFn) fn).invoke(this, name);
        return super.getOption(name);
    }


    private static final Var getLocalPort__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getLocalPort") ;


    /**
     * The return value is narrowed the same way as getPort: cast to Number, then intValue.
     */
    public int getLocalPort() {
        Object fn = getLocalPort__var.isBound() ? getLocalPort__var.get() : null ;

        if(fn != null)
            return ((Number)((IFn) fn).invoke(this)).intValue();
        return super.getLocalPort();
    }


    private static final Var getSoTimeout__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getSoTimeout") ;


    public int getSoTimeout() throws SocketException {
        Object fn = getSoTimeout__var.isBound() ? getSoTimeout__var.get() : null ;

        if(fn != null)
            return ((Number)((IFn) fn).invoke(this)).intValue();
        return super.getSoTimeout();
    }


    private static final Var getReceiveBufferSize__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getReceiveBufferSize") ;


    /**
     * Follows the same Number-to-int narrowing as getSendBufferSize.
     */
    public int getReceiveBufferSize() throws SocketException {
        Object fn = getReceiveBufferSize__var.isBound() ? getReceiveBufferSize__var.get() : null ;

        if(fn != null)
            return ((Number)((IFn) fn).invoke(this)).intValue();
        return super.getReceiveBufferSize();
    }


    private static final Var getTrafficClass__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getTrafficClass") ;


    public int getTrafficClass() throws SocketException {
        Object fn = getTrafficClass__var.isBound() ? getTrafficClass__var.get() : null ;

        if(fn != null)
            return ((Number)((IFn) fn).invoke(this)).intValue();
        return super.getTrafficClass();
    }


    private static final Var getReuseAddress__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket",
            "-getReuseAddress") ;


    /**
     * Follows the same strict Boolean cast as getKeepAlive.
     */
    public boolean getReuseAddress() throws SocketException {
        Object fn = getReuseAddress__var.isBound() ? getReuseAddress__var.get() : null ;

        if(fn != null)
            return ((Boolean)((IFn) fn).invoke(this)).booleanValue();
        return super.getReuseAddress();
    }


    /**
     * Lets a -connect function reach UnixSocket's connect directly. Calling connect on the socket
     * from inside -connect would dispatch to the same Var again and recurse.
     */
    public void connectSuper(SocketAddress endpoint, int timeout) throws IOException {
        super.connect(endpoint, timeout);
    }


    /**
     * Single-argument counterpart of the method above, skipping both connect Vars.
     */
    public void connectSuper(SocketAddress endpoint) throws IOException {
        super.connect(endpoint);
    }


    /**
     * The -main Var is resolved by the static main below.
     */
    private static final Var main__var = Var.internPrivate("clj-docker-client.socket.TunnelingUnixSocket", "-main") ;


    static {
        try {
            // Loads the namespace resource through this class's loader. This runs once during
            // class initialization, before any constructor, so the Vars above are defined by the
            // time the first socket is built.
            Util.loadWithClass("/clj_docker_client/socket/TunnelingUnixSocket", TunnelingUnixSocket.class);
        } catch (IOException | ClassNotFoundException e) {
            // An initialization failure is wrapped as an error. Per JVM rules, later attempts to
            // use the class then fail with NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }


    /**
     * applyTo spreads the command-line strings as separate arguments. With empty args, RT.seq
     * yields null and the function is applied to no arguments.
     */
    public static void main(String[] args) {
        Object fn = main__var.isBound() ? main__var.get() : null ;

        if(fn != null) {
            ((IFn) fn).applyTo(RT.seq(args));
            return;
        }
        // Unlike the instance methods, main has no inherited fallback. An unbound -main is an
        // error.
        throw new UnsupportedOperationException("clj-docker-client.socket.TunnelingUnixSocket/-main not defined") ;
    }


}
