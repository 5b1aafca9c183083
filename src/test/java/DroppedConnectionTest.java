import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xw.plf.echelon.services.agent.AgentStandIn;
import xw.plf.echelon.services.agent.Agents;

/**
 * A call that loses its connection gives its input back, and the next call goes on: in a
 * long-lived host, the agent's address drops connections, then a live agent serves it again.
 */
class DroppedConnectionTest {

	private static final String IP = "127.0.0.1";

	@TempDir
	static File home;

	@Test
	void aDroppedCallGivesTheInputBackAndTheNextCallDecrypts() throws Exception {
		Agents.start(home).close();
		// Port 0 picks a free port, bound to loopback with a backlog of 50.
		ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getByName(IP));
		String port = String.valueOf(dropping.getLocalPort());
		Thread accepting = new Thread(() -> {
			try {
				while (true) {
					// Each connection is closed as soon as it is accepted, so every call loses its
					// connection.
					dropping.accept().close();
				}
			} catch (IOException e) {
				// closed: the live agent takes the address
			}
		});

		accepting.start();
		// The timeout turns a hang into a failure. The dropped call returns its input unchanged.
		assertEquals("hello", assertTimeoutPreemptively(Duration.ofSeconds(10), () -> DominoAdapter.eclDecrypt(IP, port, "hello")));
		dropping.close();
		// the socket is let go of only when its blocked accept returns
		accepting.join();

		// The live agent takes the same port, so the client reaches it without a restart.
		AgentStandIn agent = Agents.start(home, "agent.port", port);
		try {
			assertEquals("hello", DominoAdapter.eclDecrypt(IP, port, DominoAdapter.eclEncrypt(IP, port, "hello")));
			// Only the decrypt on the live agent is recorded; the dropped call wrote no line.
			assertEquals(1, Files.readAllLines(new File(home, "history.log").toPath()).size());
		} finally {
			agent.close();
		}
	}
}
