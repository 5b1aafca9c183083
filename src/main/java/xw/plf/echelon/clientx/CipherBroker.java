/*
 * Routes every public call to the single CipherManager instance, adding the fixed instance name
 * ECHELON and key name and otherwise passing the caller's values through. Loading the class first
 * runs EchelonExtInitializer.init(), so that setup comes before any manager call. The ecl* methods
 * differ only in the decrypt flag (Y or N), the job they name and whether a part count is passed.
 * Each goes to one of two private cipher overloads, chosen by whether the job is an int code or a
 * String function name. reload and configure reach the agent with only an address, while checkLang
 * and checkSpeed take just their one argument.
 */
package xw.plf.echelon.clientx;

import xw.plf.echelon.clientx.init.EchelonExtInitializer;
import xw.plf.echelon.clientx.util.ClientIPUtil;

/**
 * Public static facade over CipherManager, with the methods DominoAdapter calls. Every ecl* method
 * sends its value with instance ECHELON and key ECHELON_GLOBAL, the agent's key: typed jobs by their
 * code, the agent's own functions (mask, RegNo, Card ...) by their ECL_ name. KEY_TYPE is not used.
 */
public class CipherBroker implements CipherClientConstants {

	/**
	 * Both cipher overloads put this in the key slot, so values from any ecl* method share one
	 * key: AgentFunctionsTest decrypts an eclEncRegNo result with plain eclDecrypt.
	 */
	private static final String KEY = "ECHELON_GLOBAL";

	// The CUBRID start runs before the first CipherManager.getInstance(), which reads CRYPTO.MODULE.
	static {
		// A static initializer runs once, on the first use of the class and before any method
		// body. If init() throws, the class fails to initialize and every later use of
		// CipherBroker fails too.
		EchelonExtInitializer.init();
	}

	/**
	 * RELOAD
	 */
	public static String reload(String agentIP, String port) {

		// The two trailing empty strings fill slots this facade never uses. AgentJobsTest gets
		// "true" back even from an unreachable agent, unless the system property EXCEPTION_MODE is
		// EXCEPTION, in which case a RuntimeException comes out.
		return CipherManager.getInstance().reload(ECHELON, agentIP, port, "", "");
	}

	/**
	 * CONFIGURE
	 */
	public static String configure(String agentIP, String port) {

		// Unlike reload, this sends the caller's address from ClientIPUtil, and the reply carries
		// the agent's policy, including whether decryption is granted. agentIP and port may be
		// colon-separated lists: "ip:ip" with "deadPort:livePort" falls over to the second agent.
		return CipherManager.getInstance().configure(ECHELON, agentIP, port, ClientIPUtil.getClientIP(), "");
	}

	public static String checkLang(String buf) {

		// Needs no agent: LocalJobsTest runs it with only CRYPTO.MODULE set, and the reply shows
		// the input read through several charset pairs.
		return CipherManager.getInstance().checkLang(buf);
	}

	public static String checkSpeed(String param) {

		// Also local; the reply reports process time and JVM memory, then echoes param, so "x"
		// ends in "[PARAMETER:x]".
		return CipherManager.getInstance().checkSpeed(param);
	}

	/**
	 * Takes the agent from the properties named ECHELON_AGENT_IP and ECHELON_AGENT_PORT, else
	 * HOST_IP and HOST_PORT.
	 */
	public static String eclDecIV(String buf) {
		// System.getProperty returns its second argument when the property is unset, so HOST_IP is
		// the fallback. CubridStartTest shows EchelonExtInitializer setting these properties from
		// the ECHELON_AGENT_INFO table.
		String agentIP = System.getProperty(ECHELON_AGENT_IP, HOST_IP);
		// Properties hold strings, so the int HOST_PORT becomes text for the default.
		String port = System.getProperty(ECHELON_AGENT_PORT, String.valueOf(HOST_PORT));
		return eclDecIV(agentIP, port, "", "", "", "", "", buf, "", "");
	}

	// Typed jobs: CipherManager runs them with the module, by code.

	public static String eclDecIV(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		// Y marks a decrypt. AgentJobsTest shows eclEncIV giving a different ciphertext for the
		// same input on each call, yet both decrypt here.
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, DECRYPTIV_CODE, buf, "", LANG);
	}

	public static String eclDecP(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		// In AgentJobsTest, the 16 characters "hello, world!!!!" come back from eclEncP as 64 hex
		// digits and return whole through this method.
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, DECRYPTP_CODE, buf, "", LANG);
	}

	public static String eclDecrypt(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		// Each decrypt the agent allows adds one line to its history file. A decrypt it refuses
		// returns buf unchanged.
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, DECRYPT_CODE, buf, "", LANG);
	}

	public static String eclEncIV(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ENCRYPTIV_CODE, buf, "", LANG);
	}

	public static String eclEncP(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ENCRYPTP_CODE, buf, "", LANG);
	}

	public static String eclEncrypt(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		// N marks an encrypt; "hello" comes back as 32 lowercase hex digits.
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ENCRYPT_CODE, buf, "", LANG);
	}

	public static String eclAge(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		// Takes ciphertext, hence Y, and returns an age: an encrypted "9001011234567" gives the
		// current year minus 1990, plus one.
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, DECRYPT_AGE_CODE, buf, "", LANG);
	}

	public static String eclDigest(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		// Flagged N because the input is clear text; the reply is SHA-256 in lowercase hex, so
		// "abc" gives ba7816bf…15ad.
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, DIGEST_CODE, buf, "", LANG);
	}

	/**
	 * Part variants keep part characters in clear, at the front (Part) or at the end (RPart).
	 */

	public static String eclDecPart(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String part, String LANG, String ROWID) {
		// part counts the clear characters: with "4", "1234567890" encrypts to "1234" plus 32 hex
		// digits. The decrypt is given the same "4" to restore the whole value.
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, DECRYPT_PART_CODE, buf, part, LANG);
	}

	public static String eclEncPart(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String part, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ENCRYPT_PART_CODE, buf, part, LANG);
	}

	public static String eclDecRPart(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String part, String LANG, String ROWID) {
		// The R form keeps the last part characters instead, so with "4" the ciphertext ends in
		// "7890".
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, DECRYPT_REVERSE_PART_CODE, buf, part, LANG);
	}

	public static String eclEncRPart(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String part, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ENCRYPT_REVERSE_PART_CODE, buf, part, LANG);
	}

	// The agent's own functions: sent by their ECL_ name to the agent, which runs them.

	public static String eclMask(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		// Takes ciphertext from eclEncrypt and returns the clear value shaped by the agent's
		// pattern: "OOOOOO-O******" turns 9001011234567 into "900101-1******".
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, ECL_MASK, buf, "", LANG);
	}

	public static String eclDecRegNo(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		// Named functions go through the String overload of cipher. Output of eclEncRegNo also
		// decrypts with eclDecrypt, because every call here uses the same key.
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, ECL_DECREGNO, buf, "", LANG);
	}

	public static String eclEncRegNo(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ECL_ENCREGNO, buf, "", LANG);
	}

	public static String eclDecCard(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, ECL_DECCARD, buf, "", LANG);
	}

	public static String eclEncCard(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ECL_ENCCARD, buf, "", LANG);
	}

	public static String eclDecAccount(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, ECL_DECACCOUNT, buf, "", LANG);
	}

	public static String eclEncAccount(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ECL_ENCACCOUNT, buf, "", LANG);
	}

	public static String eclDecTel(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, ECL_DECTEL, buf, "", LANG);
	}

	public static String eclEncTel(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ECL_ENCTEL, buf, "", LANG);
	}

	public static String eclDecAll(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, ECL_DECALL, buf, "", LANG);
	}

	public static String eclEncAll(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ECL_ENCALL, buf, "", LANG);
	}

	public static String eclDecEMail(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, ECL_DECEMAIL, buf, "", LANG);
	}

	public static String eclEncEMail(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ECL_ENCEMAIL, buf, "", LANG);
	}

	public static String eclDecSN(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, ECL_DECSN, buf, "", LANG);
	}

	public static String eclEncSN(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ECL_ENCSN, buf, "", LANG);
	}

	public static String eclDecNCRSN(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, ECL_DECNCRSN, buf, "", LANG);
	}

	public static String eclEncNCRSN(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ECL_ENCNCRSN, buf, "", LANG);
	}

	public static String eclDecPartSN(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String part, String LANG, String ROWID) {
		// With part "6", "9001011234567" encrypts to "900101" followed by 32 hex digits.
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, ECL_DECPARTSN, buf, part, LANG);
	}

	public static String eclEncPartSN(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String part, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ECL_ENCPARTSN, buf, part, LANG);
	}

	public static String eclDecRPartSN(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String part, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, Y, ECL_DECRPARTSN, buf, part, LANG);
	}

	public static String eclEncRPartSN(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String KEY_TYPE, String COLUMN_NAME, String buf, String part, String LANG, String ROWID) {
		return cipher(agentIP, port, WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID, N, ECL_ENCRPARTSN, buf, part, LANG);
	}

	private static String cipher(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String COLUMN_NAME
			, String ROWID, String isDecrypt, int type, String buf, String part, String LANG) {
		// Overload for typed jobs, picked when the job argument is an int code. The empty third
		// argument and the empty slot after buf are fixed for every call, and LANG fills two
		// adjacent slots.
		return CipherManager.getInstance().cipher(agentIP, port, "", WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID
				, isDecrypt, ECHELON, type, KEY, buf, "", part, LANG, LANG);
	}

	private static String cipher(String agentIP, String port, String WORKGROUP, String GROUP, String TASK, String COLUMN_NAME
			, String ROWID, String isDecrypt, String functionName, String buf, String part, String LANG) {
		// Java picks between the two overloads at compile time by the declared type of the job
		// argument, so a String constant lands here. FunctionRefusalTest shows that a name the
		// agent does not know returns buf unchanged.
		return CipherManager.getInstance().cipher(agentIP, port, "", WORKGROUP, GROUP, TASK, COLUMN_NAME, ROWID
				, isDecrypt, ECHELON, functionName, KEY, buf, "", part, LANG, LANG);
	}
}
