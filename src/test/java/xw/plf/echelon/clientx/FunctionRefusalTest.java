/*
 * Sits in the clientx package so it can call CipherManager directly and send a function name the
 * facade has no method for. Two agents share one home, and one of them denies decryption. Both
 * refusals, an unknown name and a denied decrypt, must return the input unchanged.
 */
package xw.plf.echelon.clientx;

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
 * A function the agent refuses, by an unknown name or a decrypt the client may not make, gives the
 * input back.
 */
class FunctionRefusalTest implements CipherClientConstants {

	private static final String IP = "127.0.0.1";

	@TempDir
	static File home;
	static AgentStandIn agent;
	static AgentStandIn refusing;

	@BeforeAll
	static void startAgents() throws Exception {
		agent = Agents.start(home);
		refusing = Agents.start(home, "agent.decrypt.ips", "none");
	}

	@AfterAll
	static void stopAgents() {
		agent.close();
		refusing.close();
	}

	@Test
	void anUnknownNameGivesTheInputBack() {
		// An unknown name comes back as the input, while a known name on the same path does
		// encrypt.
		assertEquals("hello", cipher("ECL_ENCNOSUCH", "hello"));
		assertTrue(cipher(ECL_ENCREGNO, "hello").matches("[0-9a-f]{32}"));
	}

	@Test
	void aRefusedDecryptGivesTheInputBack() {
		String refusingPort = String.valueOf(refusing.getPort());
		String encrypted = CipherBroker.eclEncRegNo(IP, refusingPort, "", "", "", "", "", "9001011234567", "", "");

		assertTrue(encrypted.matches("[0-9a-f]{32}"), encrypted);
		// The by-name encrypt works on the refusing agent; only the decrypt is handed back.
		assertEquals(encrypted, CipherBroker.eclDecRegNo(IP, refusingPort, "", "", "", "", "", encrypted, "", ""));
		// The same ciphertext decrypts on the permitting agent, so the two agents, sharing a home,
		// read each other's values.
		assertEquals("9001011234567", CipherBroker.eclDecRegNo(IP, String.valueOf(agent.getPort()), "", "", "", "", "", encrypted, "", ""));
	}

	private static String cipher(String functionName, String buf) {
		// Mirrors CipherBroker's String overload: instance ECHELON, key ECHELON_GLOBAL, flag N and
		// every routing slot blank.
		return CipherManager.getInstance().cipher(IP, String.valueOf(agent.getPort()), "", "", "", "", "", ""
				, N, ECHELON, functionName, "ECHELON_GLOBAL", buf, "", "", "", "");
	}
}
