/*
 * Starts one agent with a mask pattern, then checks that the by-name functions and the typed jobs
 * read each other's output, since all use one key. It also checks that mask shapes a decrypted
 * value by that pattern.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xw.plf.echelon.services.agent.AgentStandIn;
import xw.plf.echelon.services.agent.Agents;

/**
 * The functions the agent runs by name: mask and the RegNo ... RPartSN pairs.
 */
class AgentFunctionsTest {

	private static final String IP = "127.0.0.1";

	@TempDir
	static File home;
	static AgentStandIn agent;
	static String port;

	@BeforeAll
	static void startAgent() throws Exception {
		agent = Agents.start(home, "agent.mask", "OOOOOO-O******");
		port = String.valueOf(agent.getPort());
	}

	@AfterAll
	static void stopAgent() {
		agent.close();
	}

	@Test
	void byNameRoundTripsShareTheGlobalKey() {
		String encrypted = DominoAdapter.eclEncRegNo(IP, port, "9001011234567");
		// The part count "6" keeps the first six characters in clear.
		String part = DominoAdapter.eclEncPartSN(IP, port, "9001011234567", "6");

		assertTrue(encrypted.matches("[0-9a-f]{32}"), encrypted);
		assertEquals("9001011234567", DominoAdapter.eclDecRegNo(IP, port, encrypted));
		// A typed decrypt reads a by-name ciphertext, which shows the shared key.
		assertEquals("9001011234567", DominoAdapter.eclDecrypt(IP, port, encrypted));
		assertEquals("user@example.com", DominoAdapter.eclDecEMail(IP, port, DominoAdapter.eclEncrypt(IP, port, "user@example.com")));
		// The part form puts the clear "900101" ahead of 32 hex digits.
		assertTrue(part.matches("900101[0-9a-f]{32}"), part);
		assertEquals("9001011234567", DominoAdapter.eclDecPartSN(IP, port, part, "6"));
	}

	@Test
	void maskDecryptsAndMasksWithTheAgentsPattern() {
		// O positions keep their digit and * positions are starred, so "-" appears after the sixth
		// digit.
		assertEquals("900101-1******", DominoAdapter.eclMask(IP, port, DominoAdapter.eclEncrypt(IP, port, "9001011234567")));
	}
}
