/*
 * Stand-in for the key and policy agent, a server that can't be had here. It serves the client's
 * requests on 127.0.0.1 through the project's RSAServer, one thread and one RSAServer a connection:
 * ECL_Client SelectExtFunYN (its policy), SelectSecretKey (its keys, sealed as the crypto module
 * stand-in reads them), InsertHistoryLog (a line in its history file), Cipher2 (the functions the
 * agent runs: mask and the RegNo ... RPartSN pairs) and ECL_CerSTOP.
 *
 * On start it creates in its home, once, its communication key pair (ECHELON.rsa, which the crypto
 * module stand-in loads when CRYPTO.MODULE names that folder) and its own keys (agent.keys), so
 * that what was encrypted before a restart still decrypts.
 *
 * Settings (system properties): agent.port (29995), agent.home (agent-home), agent.decrypt.ips
 * (the client IPs, comma-separated, that may decrypt; unset: all), agent.extfun (true),
 * agent.log (audit log, true), agent.dbms (ORACLE), agent.mask (default mask pattern).
 */
package xw.plf.echelon.services.agent;

import com.plf.crypto.echelon2.ECipherFactory;
import com.plf.crypto.echelon2.ESecure;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import xw.plf.echelon.clientx.CipherClientConstants;
import xw.plf.echelon.clientx.activate.EchelonActivator;
import xw.plf.echelon.clientx.common.impl.v25.transport.RSAServer;
import xw.plf.echelon.clientx.util.CharacterSet;
import xw.plf.echelon.clientx.util.CipherUtil;
import xw.plf.echelon.clientx.util.HexUtil;
import xw.plf.echelon.clientx.util.IOUtil;
import xw.plf.echelon.clientx.util.NumberGenerator;
import xw.plf.echelon.clientx.util.SecretKeyUtil;
import xw.plf.echelon.services.agent.info.ParameterInfo;
import xw.plf.echelon.services.agent.info.ResultInfo;

public class AgentStandIn implements CipherClientConstants, Runnable {

	/** The instance under which the agent keeps its own copy of the keys in the module. */
	private static final String AGENT = ECHELON_AGENT;
	private static final String GLOBAL_KEY = "ECHELON_GLOBAL";
	private static final String HISTORY_FILE = "history.log";
	private static final List<String> FUNCTIONS = Arrays.asList(ECL_MASK
			, ECL_ENCREGNO, ECL_DECREGNO, ECL_ENCCARD, ECL_DECCARD, ECL_ENCACCOUNT, ECL_DECACCOUNT
			, ECL_ENCTEL, ECL_DECTEL, ECL_ENCALL, ECL_DECALL, ECL_ENCEMAIL, ECL_DECEMAIL, ECL_ENCSN, ECL_DECSN
			, ECL_ENCNCRSN, ECL_DECNCRSN, ECL_ENCPARTSN, ECL_DECPARTSN, ECL_ENCRPARTSN, ECL_DECRPARTSN);

	private final Properties settings;
	private final File home;
	private final Properties keys = new Properties();
	private final ServerSocket serverSocket;
	private byte[] sealedManagerKey = null;
	private byte[] sealedGlobalKey = null;

	public static void main(String[] args) throws Exception {
		AgentStandIn agent = new AgentStandIn(System.getProperties());

		EchelonActivator.info("agent stand-in on " + HOST_IP + ":" + agent.getPort() + ", home " + agent.getHome());
		agent.run();
	}

	public AgentStandIn(Properties settings) throws Exception {
		this.settings = settings;
		this.home = new File(settings.getProperty("agent.home", "agent-home")).getAbsoluteFile();
		createKeys();
		this.serverSocket = new ServerSocket(NumberGenerator.parseInt(settings.getProperty("agent.port"), HOST_PORT)
				, 50, InetAddress.getByName(HOST_IP));
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public File getHome() {
		return home;
	}

	/**
	 * Accepts connections on a daemon thread and returns this agent.
	 */
	public AgentStandIn start() {
		daemon(this);
		return this;
	}

	public void close() {
		IOUtil.closeQuietly(serverSocket);
	}

	public void run() {
		try {
			while (true) {
				final Socket socket = serverSocket.accept();
				daemon(new Runnable() {
					public void run() {
						serve(socket);
					}
				});
			}
		} catch (Exception e) {
			if (!serverSocket.isClosed()) {
				EchelonActivator.error("AgentStandIn", e);
			}
		}
	}

	private void createKeys() throws Exception {
		File pairFile = new File(home, ECHELON + ECipherFactory.KEY_PAIR_SUFFIX);
		File keysFile = new File(home, "agent.keys");
		KeyPairGenerator generator = null;
		byte[] managerKey = null;
		byte[] random = null;

		home.mkdirs();
		if (!pairFile.exists()) {
			generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(pairFile))) {
				out.writeObject(generator.generateKeyPair());
			}
		}
		if (!keysFile.exists()) {
			for (String name : new String[] {"PASSWORD", ESecure.MANAGER_KEY, GLOBAL_KEY}) {
				random = new byte[16];
				new SecureRandom().nextBytes(random);
				keys.setProperty(name, HexUtil.bytesToHex(random));
			}
			try (FileOutputStream out = new FileOutputStream(keysFile)) {
				keys.store(out, "agent stand-in keys");
			}
		}
		try (FileInputStream in = new FileInputStream(keysFile)) {
			keys.load(in);
		}
		managerKey = HexUtil.hexToBytes(keys.getProperty(ESecure.MANAGER_KEY));
		sealedManagerKey = ESecure.seal(ESecure.passwordKey(keys.getProperty("PASSWORD")), ESecure.MANAGER_KEY, managerKey, SPEC);
		sealedGlobalKey = ESecure.seal(managerKey, GLOBAL_KEY, HexUtil.hexToBytes(keys.getProperty(GLOBAL_KEY)), SPEC);

		// The agent's own copy, inserted as a client inserts it.
		ECipherFactory.initialize(home.getPath());
		SecretKeyUtil.insertSecretKeyMng(AGENT, keys.getProperty("PASSWORD"), sealedManagerKey, SPEC);
		SecretKeyUtil.insertSecretKey(AGENT, ESecure.MANAGER_KEY, sealedGlobalKey, SPEC);
	}

	private void serve(Socket socket) {
		RSAServer server = new RSAServer();
		DataInputStream in = null;
		ParameterInfo parameter = null;

		try {
			in = new DataInputStream(socket.getInputStream());
			do {
				parameter = (ParameterInfo) server.unmarshalWithHeader(in);
				parameter.setClientIP(socket.getInetAddress().getHostAddress());
				socket.getOutputStream().write(server.marshalWithHeader(answer(parameter)));
			} while (!ECL_CER_STOP.equals(parameter.getWidl()));
		} catch (EOFException e) {
			// the client closed the connection
		} catch (Exception e) {
			EchelonActivator.error("AgentStandIn", e);
		} finally {
			IOUtil.closeQuietly(socket);
		}
	}

	private ResultInfo answer(ParameterInfo parameter) throws Exception {
		ResultInfo result = new ResultInfo();
		String value = null;

		result.put("RESULT", "true");
		if (ECL_CER_STOP.equals(parameter.getWidl())) {
			return result;
		}
		if (!ECL_CLIENT_TOOL.equals(parameter.getWidl())) {
			result.put("RESULT", "false");
		} else if (ECL_CLIENT_TOOL_SELECT_EXT_FUN_YN.equals(parameter.getService())) {
			result.put("DBMS_NAME", settings.getProperty("agent.dbms", ORACLE));
			result.put("IS_ExtFunYN", String.valueOf(isOn("agent.extfun")));
			result.put("IS_PlugInLog", String.valueOf(isOn("agent.log")));
			result.put("IS_Decryptable", String.valueOf(mayDecrypt(parameter)));
		} else if (ECL_CLIENT_TOOL_SELECT_SECRET_KEY.equals(parameter.getService())) {
			result.put("PASSWORD", keys.getProperty("PASSWORD"));
			result.put(ESecure.MANAGER_KEY, sealedManagerKey);
			result.put(GLOBAL_KEY, sealedGlobalKey);
		} else if (ECL_CLIENT_TOOL_INSERT_HISTORY_LOG.equals(parameter.getService())) {
			writeHistory(parameter);
		} else if (ECL_CLIENT_TOOL_CIPHER2.equals(parameter.getService())) {
			value = cipher(parameter);
			result.put("RESULT", String.valueOf(value != null));
			if (value != null) {
				result.put("VALUE", value);
			}
		} else {
			result.put("RESULT", "false");
		}
		return result;
	}

	/**
	 * Runs FUNCTION_NAME on CONTENT with the agent's keys; null for a name it doesn't know, with
	 * the external functions off, or for a decrypt by a client that may not decrypt.
	 */
	private String cipher(ParameterInfo parameter) {
		String name = (String) parameter.get("FUNCTION_NAME");
		String key = (String) parameter.get("KEY_NAME");
		String pattern = (String) parameter.get("PATTERN");
		int part = NumberGenerator.parseInt((String) parameter.get("PART"), 0);
		boolean isEncrypt = false;
		byte[] buffer = null;

		if (name.startsWith("dbo.")) {
			name = name.substring("dbo.".length());
		}
		if (!FUNCTIONS.contains(name) || !isOn("agent.extfun") || (Y.equals(parameter.get("DECRYPT_YN")) && !mayDecrypt(parameter))) {
			return null;
		}
		isEncrypt = name.startsWith("ECL_ENC");
		buffer = CharacterSet.decode((String) parameter.get("CONTENT"), (String) parameter.get("DEC_CODE"));
		if (ECL_MASK.equals(name)) {
			if (pattern == null || pattern.length() == 0) {
				pattern = settings.getProperty("agent.mask", "OOOOOO-O******");
			}
			buffer = CipherUtil.decryptWithHex(AGENT, key, buffer, MASKING_CODE, pattern);
		} else if (name.endsWith("RPARTSN")) {
			buffer = isEncrypt ? CipherUtil.encRPartWithHex(AGENT, key, buffer, part, ENCRYPT_CODE)
					: CipherUtil.decRPartWithHex(AGENT, key, buffer, part, DECRYPT_CODE);
		} else if (name.endsWith("PARTSN")) {
			buffer = isEncrypt ? CipherUtil.encPartWithHex(AGENT, key, buffer, part, ENCRYPT_CODE)
					: CipherUtil.decPartWithHex(AGENT, key, buffer, part, DECRYPT_CODE);
		} else {
			buffer = isEncrypt ? CipherUtil.encryptWithHex(AGENT, key, buffer, ENCRYPT_CODE)
					: CipherUtil.decryptWithHex(AGENT, key, buffer, DECRYPT_CODE);
		}
		return CharacterSet.encode(buffer, (String) parameter.get("ENC_CODE"));
	}

	/**
	 * The request's CLIENT_IP, else the connection's address, must be listed in agent.decrypt.ips
	 * when that is set.
	 */
	private boolean mayDecrypt(ParameterInfo parameter) {
		String clientIP = (String) parameter.get("CLIENT_IP");
		String allowed = settings.getProperty("agent.decrypt.ips");

		if (clientIP == null || clientIP.length() == 0) {
			clientIP = parameter.getClientIP();
		}
		return allowed == null || Arrays.asList(allowed.split(",")).contains(clientIP);
	}

	private boolean isOn(String setting) {
		return !"false".equalsIgnoreCase(settings.getProperty(setting));
	}

	private synchronized void writeHistory(ParameterInfo parameter) throws Exception {
		StringBuilder line = new StringBuilder().append(new Date());

		for (String name : new String[] {"CLIENT_IP", "APP_NAME", "DB_USER", "TABLE_NAME", "COLUMN_NAME", "ROW_NUM", "KEY_NAME"}) {
			line.append('\t').append(name).append('=').append(parameter.get(name));
		}
		try (Writer out = new FileWriter(new File(home, HISTORY_FILE), true)) {
			out.write(line.append('\n').toString());
		}
	}

	private static void daemon(Runnable runnable) {
		Thread thread = new Thread(runnable);

		thread.setDaemon(true);
		thread.start();
	}
}
