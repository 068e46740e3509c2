// Stand-in for the game's chat server, for runs and tests on 127.0.0.1.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Speaks the line protocol of ClientHelper. A client goes online with "id@ip@info" and offline
 * with "name@CLOSE@info" or by hanging up; the others then get "ADD@id@ip@info" or
 * "DELETE@id@ip@info", and a newcomer gets an ADD line for each user already on. Message lines
 * "id@ALL@text@type@..." are relayed as received: world (1) to all, private (3) to the sender and
 * the receiver, guild (2) to the guild's members.
 * By hand: java -cp ... standin.ChatServer [port]
 */
public class ChatServer implements Runnable {
	private final ServerSocket server;
	/** user id to its online line fields {id, ip, info} and its writer */
	private final Map<String, Object[]> online = new LinkedHashMap<String, Object[]>();

	public ChatServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	/**
	 * Starts a server on the given port (0 for a free one) in the background.
	 */
	public static ChatServer start(int port) throws IOException {
		ChatServer chat = new ChatServer(port);
		Thread thread = new Thread(chat, "chat-server");
		thread.setDaemon(true);
		thread.start();
		return chat;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		try {
			while (true) {
				final Socket socket = server.accept();
				new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}, "chat-client").start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void serve(Socket socket) {
		String[] user = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.split("@");
				if (f.length >= 3 && f[1].equals("CLOSE")) {
					break;
				} else if (f.length >= 5 && f[1].equals("ALL")) {
					relay(line, f);
				} else if (f.length == 3) {
					user = f;
					goOnline(user, out);
				}
			}
		} catch (IOException e) {
			// hung up
		}
		if (user != null) {
			goOffline(user);
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	private synchronized void goOnline(String[] user, PrintWriter out) {
		for (Object[] other : online.values()) {
			out.println("ADD@" + String.join("@", (String[]) other[0]));
		}
		online.put(user[0], new Object[] { user, out });
		sendOthers(user[0], "ADD@" + String.join("@", user));
	}

	private synchronized void goOffline(String[] user) {
		Object[] entry = online.get(user[0]);
		if (entry != null && entry[0] == user) {
			online.remove(user[0]);
			sendOthers(user[0], "DELETE@" + String.join("@", user));
		}
	}

	private synchronized void sendOthers(String id, String line) {
		for (Map.Entry<String, Object[]> e : online.entrySet()) {
			if (!e.getKey().equals(id)) {
				((PrintWriter) e.getValue()[1]).println(line);
			}
		}
	}

	private synchronized void relay(String line, String[] f) {
		for (Map.Entry<String, Object[]> e : online.entrySet()) {
			String[] info = ((String[]) e.getValue()[0])[2].split(":");
			boolean to;
			if (f[3].equals("3")) {
				to = e.getKey().equals(f[0]) || (f.length > 5 && e.getKey().equals(f[5].split(":")[0]));
			} else if (f[3].equals("2")) {
				to = f.length > 8 && info.length > 4 && info[4].equals(f[8]);
			} else {
				to = true;
			}
			if (to) {
				((PrintWriter) e.getValue()[1]).println(line);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		ChatServer chat = new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 9105);
		System.out.println("chat server on 127.0.0.1:" + chat.getPort());
		chat.run();
	}
}
