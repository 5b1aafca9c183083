/*
 * Shares one agent, started once in a temporary home, across every test and drives it through
 * DominoAdapter's short forms. Beyond round trips, it checks the fallback rules. A refusing agent
 * hands the input back, EXCEPTION_MODE turns such failures into RuntimeExceptions, colon lists
 * fail over, and each decrypt writes history. EXCEPTION_MODE is cleared in finally blocks, but the
 * agent address properties stay set for the rest of the JVM.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xw.plf.echelon.services.agent.AgentStandIn;
import xw.plf.echelon.services.agent.Agents;

/**
 * The jobs that ask the agent: status, reload, and the typed cipher jobs, then the rules they rest
 * on.
 */
class AgentJobsTest {

	private static final String IP = "127.0.0.1";

	@TempDir
	static File home;
	static AgentStandIn agent;
	static String port;

	@BeforeAll
	static void startAgent() throws Exception {
		agent = Agents.start(home);
		port = String.valueOf(agent.getPort());
	}

	@AfterAll
	static void stopAgent() {
		agent.close();
	}

	@Test
	void configureTellsTheAgentsPolicy() {
		String result = DominoAdapter.configure(IP, port);

		// The reply carries the agent's policy markers: service started, history kept, decryption
		// granted.
		assertTrue(result.contains("<외부서비스 시작-암/복호화 가능>"), result);
		assertTrue(result.contains("<감사이력정보를 저장함>"), result);
		assertTrue(result.contains("<복호화 권한 승인["), result);
	}

	@Test
	void reloadAnswersTrue() {
		assertEquals("true", DominoAdapter.reload(IP, port));
	}

	@Test
	void encryptDecrypt() {
		String encrypted = DominoAdapter.eclEncrypt(IP, port, "hello");

		assertTrue(encrypted.matches("[0-9a-f]{32}"), encrypted);
		assertEquals("hello", DominoAdapter.eclDecrypt(IP, port, encrypted));
	}

	@Test
	void encryptDecryptWithIV() {
		String encrypted = DominoAdapter.eclEncIV(IP, port, "hello");

		// Two encryptions of the same text differ, yet each decrypts.
		assertNotEquals(encrypted, DominoAdapter.eclEncIV(IP, port, "hello"));
		assertEquals("hello", DominoAdapter.eclDecIV(IP, port, encrypted));
		// Not cleared, so later tests in this JVM see this agent as the default.
		System.setProperty("ECHELON_AGENT_IP", IP);
		System.setProperty("ECHELON_AGENT_PORT", port);
		assertEquals("hello", DominoAdapter.eclDecIV(encrypted));
	}

	@Test
	void encryptDecryptP() {
		String encrypted = DominoAdapter.eclEncP(IP, port, "hello, world!!!!");

		assertTrue(encrypted.matches("[0-9a-f]{64}"), encrypted);
		assertEquals("hello, world!!!!", DominoAdapter.eclDecP(IP, port, encrypted));
	}

	@Test
	void ageOfAnEncryptedRegistrationNumber() {
		String encrypted = DominoAdapter.eclEncrypt(IP, port, "9001011234567");
		// The number starts with 900101, so the expected age counts from 1990, plus one.
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1990 + 1;

		assertEquals(String.valueOf(age), DominoAdapter.eclAge(IP, port, encrypted));
	}

	@Test
	void digestIsSha256InHex() {
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", DominoAdapter.eclDigest(IP, port, "abc"));
	}

	@Test
	void partKeepsTheFrontAndRPartTheEndInClear() {
		String front = DominoAdapter.eclEncPart(IP, port, "1234567890", "4");
		String end = DominoAdapter.eclEncRPart(IP, port, "1234567890", "4");

		assertTrue(front.matches("1234[0-9a-f]{32}"), front);
		assertTrue(end.matches("[0-9a-f]{32}7890"), end);
		assertEquals("1234567890", DominoAdapter.eclDecPart(IP, port, front, "4"));
		assertEquals("1234567890", DominoAdapter.eclDecRPart(IP, port, end, "4"));
	}

	@Test
	void aClientTheAgentRefusesGetsItsInputBack() throws Exception {
		String encrypted = DominoAdapter.eclEncrypt(IP, port, "hello");
		// A second agent in the same home that denies decryption to every client.
		AgentStandIn refusing = Agents.start(home, "agent.decrypt.ips", "none");
		String refusingPort = String.valueOf(refusing.getPort());

		try {
			assertTrue(DominoAdapter.configure(IP, refusingPort).contains("<복호화 권한 거절["));
			DominoAdapter.reload(IP, refusingPort);
			// The refused decrypt returns the ciphertext as given.
			assertEquals(encrypted, DominoAdapter.eclDecrypt(IP, refusingPort, encrypted));
			// On this agent the typed encrypt also comes back as the clear input.
			assertEquals("hello", DominoAdapter.eclEncrypt(IP, refusingPort, "hello"));
			System.setProperty("EXCEPTION_MODE", "EXCEPTION");
			// The same refusal throws once EXCEPTION_MODE is EXCEPTION; the finally block restores
			// the return-the-input mode for other tests.
			assertThrows(RuntimeException.class, () -> DominoAdapter.eclDecrypt(IP, refusingPort, encrypted));
		} finally {
			System.clearProperty("EXCEPTION_MODE");
			refusing.close();
		}
	}

	@Test
	void eachDecryptAddsALineToTheHistory() throws Exception {
		String encrypted = DominoAdapter.eclEncrypt(IP, port, "hello");
		File history = new File(home, "history.log");
		// Counts from the current length because earlier tests in this class write to the same
		// history.
		int before = history.exists() ? Files.readAllLines(history.toPath()).size() : 0;

		DominoAdapter.eclDecrypt(IP, port, encrypted);
		DominoAdapter.eclDecIV(IP, port, DominoAdapter.eclEncIV(IP, port, "hello"));
		// One line for each decrypt; the encrypts add none.
		assertEquals(before + 2, Files.readAllLines(history.toPath()).size());
	}

	@Test
	void aDownAgentFallsOverToTheNextInTheList() throws Exception {
		// The first port is closed, so the call reaches the agent through the second pair.
		String result = DominoAdapter.configure(IP + ":" + IP, Agents.deadPort() + ":" + port);

		assertTrue(result.contains("<외부서비스 시작-암/복호화 가능>"), result);
	}

	@Test
	void listsOfDifferentLengthsOrNoAgentEndAsTheModeSays() throws Exception {
		// Two IPs against one port: the reply echoes the address list and carries no service
		// marker.
		String result = DominoAdapter.configure(IP + ":" + IP, port);

		assertTrue(result.startsWith("<AGENT_IP:" + IP + ":" + IP), result);
		assertFalse(result.contains("외부서비스"), result);
		// Without EXCEPTION_MODE, a dead agent still yields "true".
		assertEquals("true", DominoAdapter.reload(IP, Agents.deadPort()));

		System.setProperty("EXCEPTION_MODE", "EXCEPTION");
		try {
			RuntimeException e = assertThrows(RuntimeException.class, () -> DominoAdapter.reload(IP, Agents.deadPort()));
			// The cause's message tells an unreachable socket apart from a mismatched address
			// list.
			assertTrue(e.getCause().getMessage().startsWith("Can't get the SocketConnection"), e.getCause().getMessage());
			e = assertThrows(RuntimeException.class, () -> DominoAdapter.reload(IP + ":" + IP, port));
			assertTrue(e.getCause().getMessage().startsWith("Can't get the AgentInfo"), e.getCause().getMessage());
		} finally {
			System.clearProperty("EXCEPTION_MODE");
		}
	}
}
