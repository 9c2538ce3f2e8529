/*
 * Holds one static socket shared across the application; null means no connection is set.
 */
package application;

import java.net.Socket;

public class Server {

	private static Socket server;

	public static Socket getServer() {
		return server;
	}

	public static void setServer(Socket server) {
		Server.server = server;
	}
	
}
