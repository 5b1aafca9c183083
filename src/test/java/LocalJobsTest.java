/*
 * Covers the work done without an agent, so the only setting is CRYPTO.MODULE, pointed at a
 * temporary folder. It checks the charset report, the timing and memory report, and GibisAdapter's
 * digest against the SHA-256 of "abc".
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xw.plf.echelon.clientx.util.HexUtil;
import xw.plf.echelon.thirdparty.gibis.GibisAdapter;

/**
 * The jobs that need no agent: charset check, memory/speed check, and the GIBIS digest.
 */
class LocalJobsTest {

	private static final String SHA256_ABC = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";

	@TempDir
	static File module;

	@BeforeAll
	static void pointAtModule() {
		// Set once for the class, before any test runs.
		System.setProperty("CRYPTO.MODULE", module.getPath());
	}

	@Test
	void checkLangShowsTheWordInEachCharsetPair() {
		String result = DominoAdapter.checkLang("한글");

		assertTrue(result.startsWith("[JVM Charset:"), result);
		assertTrue(result.contains("[[EUC-KR:MS949][한글]]"), result);
		// The UTF-8 bytes of the word, read back as ISO-8859-1, are what the UTF-8:8859_1 pair
		// should show.
		assertTrue(result.contains("[[UTF-8:8859_1][" + new String("한글".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1) + "]]"), result);
	}

	@Test
	void checkSpeedReportsMemoryAndEchoesTheParameter() {
		String result = DominoAdapter.checkSpeed("x");

		// Each figure matches any run of digits, since timings and memory vary between runs.
		assertTrue(result.matches("\\[MODULE PROCESS TIME:\\d+\\]\\[MEMORY:<Max:\\d+><Total:\\d+><Free:\\d+><Used:\\d+>\\]\\[PARAMETER:x\\]"), result);
	}

	@Test
	void gibisDigestIsSha256() {
		assertEquals(SHA256_ABC, GibisAdapter.eclDigestAsString("abc".getBytes()));
		// The byte form must give the same value once turned into hex.
		assertEquals(SHA256_ABC, HexUtil.bytesToHex(GibisAdapter.eclDigest("abc".getBytes())));
	}
}
