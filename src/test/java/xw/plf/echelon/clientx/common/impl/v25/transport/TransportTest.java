package xw.plf.echelon.clientx.common.impl.v25.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xw.plf.echelon.clientx.util.ByteUtil;
import xw.plf.echelon.services.agent.Agents;
import xw.plf.echelon.services.agent.info.ParameterInfo;
import xw.plf.echelon.services.agent.info.ResultInfo;

/**
 * The packets between client and agent: sealed with a session key that travels under RSA, and
 * refused, unopened, when their SHA-256 doesn't match.
 */
class TransportTest {

	@TempDir
	static File home;

	@Test
	void eachEndReadsTheOthersPacketAndATamperedOneIsRefused() throws Exception {
		RSAClient client = new RSAClient();
		RSAServer server = new RSAServer();
		ParameterInfo request = new ParameterInfo("ECL_Client", "SelectExtFunYN", "ECHELON");
		ResultInfo answer = new ResultInfo();
		final byte[] packet;
		final byte[] reply;

		// the agent stand-in makes the communication key pair and loads it into the module
		Agents.start(home).close();
		request.put("CLIENT_IP", "127.0.0.1");
		answer.put("RESULT", "true");
		// The session key is made before marshal, as the class comment has each packet sealed
		// under it.
		client.createSessionKey();
		packet = client.marshal(request);

		assertEquals(request.toString(), server.unmarshal(packet).toString());
		reply = server.marshal(answer);
		assertEquals(answer.toString(), client.unmarshal(reply).toString());
		// Flipping the last byte has to fail the SHA-256 check, and the assertion matches the
		// exact message text.
		packet[packet.length - 1] ^= 1;
		assertEquals("failed Integrity.", assertThrows(RuntimeException.class, () -> server.unmarshal(packet)).getMessage());

		// a changed sealed body is refused before it is opened, at either end
		packet[packet.length - 1] ^= 1;
		// The flipped byte lies past two headers and the length stored at the packet's start. The
		// earlier flip was undone first, so this change alone causes the refusal.
		packet[2 * RSACrypto.HEADER_LENGTH + ByteUtil.byteArrayToInt(packet, true)] ^= 1;
		reply[RSACrypto.HEADER_LENGTH] ^= 1;
		assertEquals("failed Integrity.", assertThrows(RuntimeException.class, () -> server.unmarshal(packet)).getMessage());
		assertEquals("failed Integrity.", assertThrows(RuntimeException.class, () -> client.unmarshal(reply)).getMessage());
	}
}
