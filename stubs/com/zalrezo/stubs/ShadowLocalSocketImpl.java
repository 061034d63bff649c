/*
 * Stand-in for the host's local sockets, which Robolectric lacks: a shadow of
 * android.net.LocalSocketImpl that carries LocalServerSocket and LocalSocket over the JDK's TCP
 * sockets on the loopback address. A bound name maps to its server's port; a connect to a name that
 * nothing listens on is refused.
 */
package com.zalrezo.stubs;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import android.net.LocalSocketAddress;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(className = "android.net.LocalSocketImpl", isInAndroidSdk = false)
public class ShadowLocalSocketImpl {

	private static final Map<String, ServerSocket> SERVERS = new ConcurrentHashMap<>();

	private final FileDescriptor fd = new FileDescriptor();
	private String name;
	private ServerSocket server;
	private Socket socket;

	@Implementation
	protected void create(int sockType) {
	}

	@Implementation
	protected void bind(LocalSocketAddress address) throws IOException {
		ServerSocket bound = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		if (SERVERS.putIfAbsent(address.getName(), bound) != null) {
			bound.close();
			throw new IOException("Address already in use: " + address.getName());
		}
		name = address.getName();
		server = bound;
	}

	@Implementation
	protected void listen(int backlog) {
	}

	@Implementation
	protected void accept(@ClassName("android.net.LocalSocketImpl") Object accepted) throws IOException {
		ShadowLocalSocketImpl other = Shadow.extract(accepted);
		other.socket = server.accept();
	}

	@Implementation
	protected void connect(LocalSocketAddress address, int timeout) throws IOException {
		ServerSocket target = SERVERS.get(address.getName());
		if (target == null) {
			throw new IOException("Connection refused: " + address.getName());
		}
		socket = new Socket(InetAddress.getLoopbackAddress(), target.getLocalPort());
	}

	@Implementation
	protected InputStream getInputStream() throws IOException {
		return connected().getInputStream();
	}

	@Implementation
	protected OutputStream getOutputStream() throws IOException {
		return connected().getOutputStream();
	}

	@Implementation
	protected FileDescriptor getFileDescriptor() {
		return fd;
	}

	@Implementation
	protected void close() throws IOException {
		if (server != null) {
			SERVERS.remove(name, server);
			server.close();
		}
		if (socket != null) {
			socket.close();
		}
	}

	private Socket connected() throws IOException {
		if (socket == null) {
			throw new IOException("socket not connected");
		}
		return socket;
	}

}
