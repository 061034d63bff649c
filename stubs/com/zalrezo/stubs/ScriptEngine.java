/*
 * Stand-in for the script engine, a separate program that these machines lack. It listens on
 * JarConn.localsocketAddr, accepts the app's connections, records each Protocal that it receives,
 * sends the Protocal it is given to the app, and can drop the link while it keeps listening. Like
 * Send, it uses one object stream per message. It interprets no script.
 */
package com.zalrezo.stubs;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import com.zalrezo.event.JarConn;
import com.zalrezo.event.Protocal;

public class ScriptEngine {

	private final LocalServerSocket server;
	private final AtomicInteger connections = new AtomicInteger();
	private final BlockingQueue<Protocal> received = new LinkedBlockingQueue<>();
	private volatile LocalSocket link;

	public ScriptEngine() throws IOException {
		server = new LocalServerSocket(JarConn.localsocketAddr);
		Thread thread = new Thread(this::serve, "script-engine");
		thread.setDaemon(true);
		thread.start();
	}

	private void serve() {
		try {
			for (;;) {
				LocalSocket socket = server.accept();
				link = socket;
				connections.incrementAndGet();
				try {
					for (;;) {
						received.add((Protocal) new ObjectInputStream(socket.getInputStream()).readObject());
					}
				} catch (Exception linkClosed) {
					// back to listening for the next connection
				}
			}
		} catch (IOException serverClosed) {
			// the server was closed: the engine stops
		}
	}

	/** How many connections the app has made. */
	public int connections() {
		return connections.get();
	}

	/** The next Protocal from the app, or null while none has come. */
	public Protocal next() {
		return received.poll();
	}

	public void send(String tag, String... command) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(link.getOutputStream());
		out.writeObject(new Protocal(tag, command));
		out.flush();
	}

	public void dropLink() throws IOException {
		link.close();
	}

	/** Stops listening; a link already made stays up, so the app sees no link loss. */
	public void close() throws IOException {
		server.close();
	}
}
