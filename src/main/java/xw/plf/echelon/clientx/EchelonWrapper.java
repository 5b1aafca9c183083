/*
 * Client-side wrapper that sends requests to a remote agent and reads its replies: each method
 * builds a ParameterInfo for an "ECL_Client" service, sends it through SessionBroker.execute and
 * treats a RESULT of "true" as success. init and reload run generateExtFunYN, which stores three
 * permission flags and a DBMS-specific function-name prefix in fields; cipher later prepends that
 * prefix to every function name it sends. generateSecretKey installs the manager and global keys
 * locally when they are missing. Errors are logged through EchelonActivator and rethrown only when
 * ExceptionUtil.isExceptionMode() is on; otherwise most methods fall back to a default result.
 */
package xw.plf.echelon.clientx;

import com.plf.crypto.echelon.ECryptoConstants;
import com.plf.crypto.echelon2.ECipherFactory;
import com.plf.crypto.echelon2.ECipherState;
import com.plf.crypto.echelon2.ESecure;

import xw.plf.echelon.clientx.activate.EchelonActivator;
import xw.plf.echelon.clientx.services.crypto.EchelonCryptoBroker;
import xw.plf.echelon.clientx.services.session.SessionBroker;
import xw.plf.echelon.clientx.util.BooleanGenerator;
import xw.plf.echelon.clientx.util.ExceptionUtil;
import xw.plf.echelon.clientx.util.SecretKeyUtil;
import xw.plf.echelon.services.agent.info.ParameterInfo;
import xw.plf.echelon.services.agent.info.ResultInfo;

class EchelonWrapper implements CipherClientConstants , ECryptoConstants {

	/**
	 * The three flags start false and are written only by generateExtFunYN; displayExtFunYN
	 * computes its own local copies and leaves these untouched.
	 */
	private boolean isExtFunYN = false;
	private boolean isWriteLog = false;
	private boolean isDecryptable = false;
	/**
	 * Set to "dbo." when the agent reports MSSQL, SYBASE or SYBASE_12 (case-insensitive), else "";
	 * e.g. dbmsName "mssql" with functionName "ENC" makes cipher send "dbo.ENC". Both
	 * generateExtFunYN and displayExtFunYN overwrite it.
	 */
	private String preFunctionName = "";

	public EchelonWrapper() {

	}

	/**
	 * A null agentIP falls back to HOST_IP. In non-exception mode generateExtFunYN handles its own
	 * errors, so a failed lookup leaves the flags as they were and this still returns true; in
	 * exception mode the error reaches this catch and is rethrown wrapped in a RuntimeException.
	 */
	public boolean init(String instance, String agentIP, String port,
			String clientIP, String appName) {
		try {
			if (agentIP == null)
				agentIP = HOST_IP;

			generateExtFunYN(instance, agentIP, port, clientIP, appName);

		} catch (Exception e) {
			EchelonActivator.error("EchelonWrapper", e);
			if(ExceptionUtil.isExceptionMode()){
				throw new RuntimeException(e);
			}
			return false;
		}
		return true;
	}

	/**
	 * Follows the same path as init, re-reading the flags and prefix from the agent.
	 */
	public boolean reload(String instance, String agentIP, String port,
			String clientIP, String appName) {
		try {
			if (agentIP == null)
				agentIP = HOST_IP;

			generateExtFunYN(instance, agentIP, port, clientIP, appName);
		} catch (Exception e) {
			EchelonActivator.error("EchelonWrapper", e);
			if(ExceptionUtil.isExceptionMode()){
				throw new RuntimeException(e);
			}
			return false;
		}
		return true;
	}

	public boolean isExtFunYN() {
		return isExtFunYN;
	}

	public boolean isWriteLog() {
		return isWriteLog;
	}

	public boolean isDecryptable() {
		return isDecryptable;
	}

	/**
	 * Synchronized, so the flags and prefix are replaced while no other synchronized method of
	 * this object runs. Each flag is computed by BooleanGenerator.generateBoolean from its IS_*
	 * reply value with "true" as the first argument.
	 */
	public synchronized void generateExtFunYN(String instance, String agentIP,
			String port, String clientIP, String appName) throws Exception {

		ParameterInfo parameterInfo = null;
		ResultInfo resultInfo = null;

		String dbmsName = null;
		StringBuffer display = null;

		try {
			parameterInfo = new ParameterInfo("ECL_Client", "SelectExtFunYN",
					instance);
			parameterInfo.put("INSTANCE", instance);
			parameterInfo.put("CLIENT_IP", clientIP);
			parameterInfo.put("APP_NAME", appName);

			resultInfo = SessionBroker.execute(agentIP, port, parameterInfo);

			if ("true".equals(resultInfo.get("RESULT"))) {
				dbmsName = (String) resultInfo.get("DBMS_NAME");

				isExtFunYN = BooleanGenerator.generateBoolean("true", (String) resultInfo
						.get("IS_ExtFunYN"));
				isWriteLog = BooleanGenerator.generateBoolean("true", (String) resultInfo
						.get("IS_PlugInLog"));
				isDecryptable = BooleanGenerator.generateBoolean("true", 
					(String) resultInfo.get("IS_Decryptable"));
				if ("MSSQL".equalsIgnoreCase(dbmsName)
						|| "SYBASE".equalsIgnoreCase(dbmsName)
						|| "SYBASE_12".equalsIgnoreCase(dbmsName)) {
					preFunctionName = "dbo.";
				} else {
					preFunctionName = "";
				}
			} else {
				// Any RESULT other than "true", including a missing one, clears all three flags
				// but keeps the previous preFunctionName.
				isExtFunYN = false;
				isWriteLog = false;
				isDecryptable = false;
			}

			// Builds one status line per flag, the decrypt line carrying clientIP and appName, and
			// logs the text before the check below.
			display = new StringBuffer();
			if (isExtFunYN) {
				display.append("외부서비스 시작-암/복호화 가능\n");
			} else {
				display.append("외부서비스 종료-암/복호화 불가\n");
			}
			if (isWriteLog) {
				display.append("감사이력정보를 저장함\n");
			} else {
				display.append("감사이력정보를 저장하지 않음\n");
			}
			if (isDecryptable) {
				display.append("복호화 권한 승인[" + clientIP + ":" + appName
						+ "]\n");
			} else {
				display.append("복호화 권한 거절[" + clientIP + ":" + appName
						+ "]\n");
			}
			
			EchelonActivator.info(display.toString());
			
			// Passes only when isExtFunYN and isDecryptable are both true; otherwise the status
			// text is thrown as a RuntimeException, which the catch below logs and rethrows only
			// in exception mode, so in non-exception mode a refused client is just logged.
			if(isExtFunYN && isExtFunYN && isDecryptable){
				
			}else{
				throw new RuntimeException(display.toString());
			}
			

		} catch (Exception e) {

			// An exception from SessionBroker.execute arrives here before any field is assigned,
			// so the previous flags stay in effect.
			EchelonActivator.error("EchelonWrapper", e);
			if(ExceptionUtil.isExceptionMode()){
				throw e;
			}
		}
	}

	/**
	 * Diagnostic variant of generateExtFunYN: it sends the same SelectExtFunYN request but returns
	 * a one-line report of the flags, elapsed time and JVM memory instead of storing the flags,
	 * though it still updates preFunctionName. It never throws; errors are only logged.
	 */
	public synchronized String displayExtFunYN(String instance, String agentIP,
			String port, String clientIP, String appName) {

		ParameterInfo parameterInfo = null;
		ResultInfo resultInfo = null;

		String dbmsName = null;
		StringBuffer display = null;

		long start = 0;
		long end = 0;
		long MaxMemory = 0;
		long TotalMemory = 0;
		long UsedMemory = 0;
		long FreeMemory = 0;

		boolean isExtFunYN = false;
		boolean isWriteLog = false;
		boolean isDecryptable = false;

		try {
			// The measured time covers building the request and the agent round trip, ending just
			// after the reply is parsed.
			start = System.currentTimeMillis();

			display = new StringBuffer();
			parameterInfo = new ParameterInfo("ECL_Client", "SelectExtFunYN",
					instance);
			parameterInfo.put("INSTANCE", instance);
			parameterInfo.put("CLIENT_IP", clientIP);
			parameterInfo.put("APP_NAME", appName);

			display = new StringBuffer();

			display.append("AGENT_IP:" + agentIP + "\n");
			display.append("PORT:" + port + "\n");
			display.append("INSTANCE:" + instance + "\n");
			// Logs the target agent and instance before the call, so a failing connection can
			// still be traced.
			EchelonActivator.info(display.toString());

			resultInfo = SessionBroker.execute(agentIP, port, parameterInfo);

			if ("true".equals(resultInfo.get("RESULT"))) {
				dbmsName = (String) resultInfo.get("DBMS_NAME");

				isExtFunYN = BooleanGenerator.generateBoolean("true", (String) resultInfo
						.get("IS_ExtFunYN"));
				isWriteLog = BooleanGenerator.generateBoolean("true", (String) resultInfo
						.get("IS_PlugInLog"));
				isDecryptable = BooleanGenerator
						.generateBoolean("true", (String) resultInfo
								.get("IS_Decryptable"));

				if ("MSSQL".equalsIgnoreCase(dbmsName)
						|| "SYBASE".equalsIgnoreCase(dbmsName)
						|| "SYBASE_12".equalsIgnoreCase(dbmsName)) {
					preFunctionName = "dbo.";
				} else {
					preFunctionName = "";
				}
			} else {
				isExtFunYN = false;
				isWriteLog = false;
				isDecryptable = false;
			}
			end = System.currentTimeMillis();
			// Replaces the header buffer, so the returned report holds only status, time and
			// memory entries, each wrapped in angle brackets.
			display = new StringBuffer();
			if (isExtFunYN) {
				display.append("<외부서비스 시작-암/복호화 가능>");
			} else {
				display.append("<외부서비스 종료-암/복호화 불가>");
			}
			if (isWriteLog) {
				display.append("<감사이력정보를 저장함>");
			} else {
				display.append("<감사이력정보를 저장하지 않음>");
			}
			if (isDecryptable) {
				display.append("<복호화 권한 승인[" + clientIP + ":" + appName
						+ "]>");
			} else {
				display.append("<복호화 권한 거절[" + clientIP + ":" + appName
						+ "]>");
			}
			display.append("<처리시간:" + (end - start) + " msec.>");

			MaxMemory = Runtime.getRuntime().maxMemory();
			TotalMemory = Runtime.getRuntime().totalMemory();
			FreeMemory = Runtime.getRuntime().freeMemory();
			// Used memory is what the heap has claimed minus what is free in it; e.g. 268435456
			// total and 58720256 free give 209715200 bytes used.
			UsedMemory = TotalMemory - FreeMemory;

			display.append("<MaxMemory:" + MaxMemory + " Bytes>");
			display.append("<TotalMemory:" + TotalMemory + " Bytes>");
			display.append("<FreeMemory:" + FreeMemory + " Bytes>");
			display.append("<UsedMemory:" + UsedMemory + " Bytes>");
		} catch (Exception e) {

			// If the agent call fails, the returned string is the AGENT_IP/PORT/INSTANCE header
			// built before the call.
			EchelonActivator.error("EchelonWrapper", e);
		}

		return display.toString();
	}

	/**
	 * Checks the local ESECURE cipher instance from ECipherFactory only; no agent request is made.
	 */
	public synchronized boolean existSecretKey(String instance, String key)
			throws Exception {

		ESecure eSecure = null;

		eSecure = (ESecure) ECipherFactory.getInstance("ESECURE");
		return eSecure.exist(instance, key);

	}

	/**
	 * Fetches key material with a SelectSecretKey request and installs ECHELON_MANAGER (with the
	 * returned PASSWORD) and then ECHELON_GLOBAL, each only if EchelonCryptoBroker reports it
	 * absent, so repeated calls install nothing new. Exceptions from SessionBroker.execute are not
	 * caught here and propagate in either mode.
	 */
	public synchronized void generateSecretKey(String instance, String key,
			String agentIP, String port) throws Exception {

		ParameterInfo parameterInfo = null;
		ResultInfo resultInfo = null;
		String password = null;

		byte[] echelonManagerKey = null;
		byte[] echelonGlobalKey = null;
		String message = null;
		String content = null;

		parameterInfo = new ParameterInfo("ECL_Client", "SelectSecretKey",
				instance);
		parameterInfo.put("INSTANCE", instance);
		parameterInfo.put("KEY", key);

		resultInfo = SessionBroker.execute(agentIP, port, parameterInfo);

		if ("true".equals(resultInfo.get("RESULT"))) {

			password = ((String) resultInfo.get("PASSWORD"));

			if (!EchelonCryptoBroker.exist(instance, "ECHELON_MANAGER")) {

				echelonManagerKey = (byte[]) resultInfo
						.get("ECHELON_MANAGER");

				message = SecretKeyUtil.insertSecretKeyMng(instance,
						password, echelonManagerKey,
						"ARIA128/CBC/PKCS5Padding");

				// A returned message of "0" means the key was stored; any other value is logged
				// and thrown only in exception mode, after which the global-key step still runs.
				if ("0".equalsIgnoreCase(message)) {
					EchelonActivator.info("관리자용 암호키[ECHELON_MANAGER]를 주입하였습니다.");
				} else {
					content = "관리자용 암호키[ECHELON_MANAGER]를 주입시 에러가 발생했습니다.";
					EchelonActivator.info(content);
					if(ExceptionUtil.isExceptionMode()){
						throw new RuntimeException(content);
					}
				}

			}

			if (!EchelonCryptoBroker.exist(instance, "ECHELON_GLOBAL")) {

				echelonGlobalKey = (byte[]) resultInfo
						.get("ECHELON_GLOBAL");

				// The global key is inserted with "ECHELON_MANAGER" as the second argument, after
				// the manager-key step above has run.
				message = SecretKeyUtil.insertSecretKey(instance,
						"ECHELON_MANAGER", echelonGlobalKey,
						"ARIA128/CBC/PKCS5Padding");

				if ("0".equalsIgnoreCase(message)) {
					EchelonActivator.info("암/복호화용 암호키[ECHELON_GLOBAL]를 주입하였습니다.");
				} else {
					content = "암/복호화용 암호키[ECHELON_GLOBAL]를 주입시 에러가 발생했습니다.";
					EchelonActivator.info(content);
					if(ExceptionUtil.isExceptionMode()){
						throw new RuntimeException(content);
					}
				}

			}

			// Logs the cipher state for "ECHELON" once both steps have run.
			EchelonActivator.info("\ninitialized Crypto Module.\n" + ECipherState.printState("ECHELON"));

		} else {
			// A non-"true" RESULT installs no key; it is logged and thrown only in exception mode.
			EchelonActivator.info("암호키 주입시 에러가 발생했습니다.");
			if(ExceptionUtil.isExceptionMode()){
				throw new RuntimeException("암호키 주입시 에러가 발생했습니다.");
			}
		}

	}

	/**
	 * Sends one audit record as an InsertHistoryLog request, with REQUEST_TYPE fixed to "N", MASK
	 * empty and DATABASE_NAME equal to instance. The reply is not used and errors are only logged,
	 * so callers never see a failure.
	 */
	public synchronized void generateHistoryInfo(String agentIP,
			String agentPort, String clientIP, String appName, String dbUser,
			String tableName, String columnName, String rownum,
			String instance, String key, String buf) {

		ParameterInfo parameterInfo = null;
		ResultInfo resultInfo = null;

		try {

			parameterInfo = new ParameterInfo("ECL_Client", "InsertHistoryLog",
					instance);

			parameterInfo.put("CLIENT_IP", clientIP);
			parameterInfo.put("APP_NAME", appName);
			parameterInfo.put("DB_USER", dbUser);
			parameterInfo.put("TABLE_NAME", tableName);
			parameterInfo.put("COLUMN_NAME", columnName);
			parameterInfo.put("ROW_NUM", rownum);
			parameterInfo.put("REQUEST_TYPE", "N");
			parameterInfo.put("DATABASE_NAME", instance);
			parameterInfo.put("KEY_NAME", key);
			parameterInfo.put("CONTENT", buf);
			parameterInfo.put("MASK", "");

			resultInfo = SessionBroker.execute(agentIP, agentPort, parameterInfo);

			if ("true".equals(resultInfo.get("RESULT"))) {

			}

		} catch (Exception e) {

			EchelonActivator.error("EchelonWrapper", e);
		}
	}

	/**
	 * Not synchronized; it reads preFunctionName as last set by generateExtFunYN or
	 * displayExtFunYN, so the prefix is "" until one of those has seen an MSSQL or Sybase agent.
	 * The agent performs the actual encryption or decryption and returns the result as VALUE.
	 */
	public String cipher(String agentIP, String ports, String clientIP,
			String appName, String dbUser, String tableName, String columnName, String rownum,
			String isDecrypt, String instance, String functionName,
			String key, String buf, String pattern, String part,
			String decCode, String encCode) {
		ParameterInfo parameterInfo = null;
		ResultInfo resultInfo = null;
		String returnValue = null;

		try {
			parameterInfo = new ParameterInfo("ECL_Client", "Cipher2",
				instance);

			// Both a null and the literal text "null" become "", so the agent never receives
			// either for these codes.
			if (decCode == null
					|| "null".equals(decCode))
				decCode = "";
				
			if (encCode == null
					|| "null".equals(encCode))
				encCode = "";

			parameterInfo.put("CLIENT_IP", clientIP);
			parameterInfo.put("APP_NAME", appName);
			parameterInfo.put("DB_USER", dbUser);
			parameterInfo.put("TABLE_NAME", tableName);
			parameterInfo.put("COLUMN_NAME", columnName);
			parameterInfo.put("ROW_NUM", rownum);
			parameterInfo.put("DECRYPT_YN", isDecrypt);
			parameterInfo.put("INSTANCE", instance);
			parameterInfo.put("FUNCTION_NAME", preFunctionName + functionName);
			parameterInfo.put("KEY_NAME", key);
			parameterInfo.put("CONTENT", buf);
			parameterInfo.put("PATTERN", pattern);
			parameterInfo.put("PART", part);
			parameterInfo.put("DEC_CODE", decCode);
			parameterInfo.put("ENC_CODE", encCode);

			resultInfo = SessionBroker.execute(agentIP, ports, parameterInfo);

			if ("true".equals(resultInfo.get("RESULT"))) {
				returnValue = (String) resultInfo.get("VALUE");
			} else {
				// cipher service가 잠겨있거나 서비스가 종료된 경우 입력값을 그대로 반환
				returnValue = buf;
			}
		} catch (Exception e) {
			// In exception mode the failure is rethrown wrapped; otherwise the caller receives buf
			// unchanged, matching the non-"true" reply case.
			EchelonActivator.error("EchelonWrapper", e);
			if(ExceptionUtil.isExceptionMode()){
				throw new RuntimeException(e);
			}else{
				returnValue = buf;
			}
		}

		return returnValue;
	}
}
