package xw.plf.echelon.services.agent;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

/**
 * Starts agent stand-ins for the tests: on a free port, with the given home and settings, and
 * points the client's CRYPTO.MODULE at that home.
 */
public class Agents {

	/**
	 * settings are name/value pairs; an odd count throws at the missing value.
	 */
	public static AgentStandIn start(File home, String... settings) throws Exception {
		Properties properties = new Properties();

		properties.setProperty("agent.home", home.getPath());
		// Port 0 has the system choose a free port.
		properties.setProperty("agent.port", "0");
		for (int i = 0; i < settings.length; i += 2) {
			properties.setProperty(settings[i], settings[i + 1]);
		}
		// This is a JVM-wide property, so later tests in the same run see this home.
		System.setProperty("CRYPTO.MODULE", home.getPath());
		return new AgentStandIn(properties).start();
	}

	/**
	 * A port on this machine that nothing listens on.
	 */
	public static String deadPort() throws Exception {
		// The socket closes on return, so the port is free and nothing listens on it.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return String.valueOf(socket.getLocalPort());
		}
	}
}
