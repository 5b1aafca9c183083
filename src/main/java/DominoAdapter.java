/*
 * Exposes a flat set of static String functions, each of which hands its arguments to the
 * CipherBroker static method of the same name and returns that method's result unchanged. The
 * class has no fields, so calls share no state here and may come in any order. Most methods take
 * an agent address, a port and an input buffer. They fill the seven context arguments the broker
 * expects (workgroup, group, task, key type, column name, language and row id) with empty strings
 * created inside each call. Methods with a part parameter pass it right after buf.
 */
import xw.plf.echelon.clientx.CipherBroker;

/**
 * Holds only static methods and declares no constructor, so the default public constructor exists,
 * but an instance carries nothing.
 */
public class DominoAdapter {

	/**
	 * RELOAD
	 */
	public static String reload(String agentIP, String port) {

		// No check is made on agentIP or port, so empty or malformed values reach the broker
		// unchanged. Its return value, including null, comes back to the caller as is.
		return CipherBroker.reload(agentIP, port);
	}
	
	/**
	 * CONFIGURE
	 */
	public static String configure(String agentIP, String port) {

		// Same two pass-through arguments as reload. Any unchecked exception thrown by the broker
		// propagates, because nothing here catches it.
		return CipherBroker.configure(agentIP, port);
	}

	/**
	 * Takes only a buffer, with no agent address or port, so this call cannot hand connection
	 * details to the broker.
	 */
	public static String checkLang(String buf) {

		return CipherBroker.checkLang(buf);
	}

	/**
	 * param is forwarded untouched; this adapter adds no defaults, trimming or validation.
	 */
	public static String checkSpeed(String param){

		return CipherBroker.checkSpeed(param);
	}

	/**
	 * Sends only buf. Unlike the three-argument overload below, it supplies no agent address, port
	 * or context strings, so the broker alone decides where the call goes.
	 */
	public static String eclDecIV(String buf){

		return CipherBroker.eclDecIV(buf);
	}

	/**
	 * The locals below are the only context the broker receives, so callers cannot choose a
	 * workgroup, key type or column through this adapter.
	 */
	public static String eclDecIV(String agentIP, String port, String buf){
		// None of these locals is reassigned, so every context argument is the empty string, never
		// null.
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		// Order differs from declaration order. buf goes after COLUMN_NAME, and LANG precedes
		// ROWID_STR even though ROWID_STR is declared first. All are Strings, so a swap would
		// still compile.
		return CipherBroker.eclDecIV(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * Each method declares its own copy of the context defaults, so a change to one default must
	 * be repeated in every method.
	 */
	public static String eclDecP(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDecP(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * A null buf is not caught here. It is forwarded as the eighth argument, and the outcome
	 * depends on CipherBroker.
	 */
	public static String eclDecrypt(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDecrypt(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	public static String eclEncIV(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncIV(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	public static String eclEncP(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncP(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * WORKGROUP_STR and the other upper-case names are plain locals recreated per call, not
	 * constants. Sharing them as static finals would not change what the broker receives.
	 */
	public static String eclEncrypt(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncrypt(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * There is no mask-character parameter here. The broker gets only buf and the empty context
	 * strings.
	 */
	public static String eclMask(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclMask(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * buf is passed exactly as received; any parsing of it happens in CipherBroker.eclAge, not in
	 * this adapter.
	 */
	public static String eclAge(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclAge(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * Uses the ten-argument layout shared by most methods: agentIP, port, five empty context
	 * strings, buf, then LANG and ROWID_STR.
	 */
	public static String eclDigest(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDigest(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * Adding part raises the broker call to eleven arguments, with part placed between buf and
	 * LANG.
	 */
	public static String eclDecPart(String agentIP, String port, String buf, String part){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		// part is forwarded without any check on format or emptiness, so an empty part string
		// reaches the broker as is.
		return CipherBroker.eclDecPart(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, part, LANG, ROWID_STR);
	}

	/**
	 * Mirrors eclDecPart with the same eleven-argument order; edit the two together so their
	 * layouts stay matched.
	 */
	public static String eclEncPart(String agentIP, String port, String buf, String part){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncPart(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, part, LANG, ROWID_STR);
	}

	/**
	 * Same eleven-argument layout as eclDecPart; only the broker entry point differs.
	 */
	public static String eclDecRPart(String agentIP, String port, String buf,String part){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDecRPart(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, part, LANG, ROWID_STR);
	}

	public static String eclEncRPart(String agentIP, String port, String buf, String part){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncRPart(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, part, LANG, ROWID_STR);
	}

	/**
	 * Returns to the ten-argument layout with no part. The methods from here through eclEncNCRSN
	 * differ only in which broker method they call.
	 */
	public static String eclDecRegNo(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDecRegNo(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	public static String eclEncRegNo(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncRegNo(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * buf is the only caller-supplied value besides the agent address; all field-specific handling
	 * lies behind the broker method name.
	 */
	public static String eclDecCard(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDecCard(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	public static String eclEncCard(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncCard(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * As with the other pairs, the result is returned without inspection, so an error value from
	 * the broker looks the same to the caller as a success.
	 */
	public static String eclDecAccount(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDecAccount(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	public static String eclEncAccount(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncAccount(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * Same empty-context call as eclDecAccount; nothing here restricts buf to any character set or
	 * length.
	 */
	public static String eclDecTel(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDecTel(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	public static String eclEncTel(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncTel(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * Passes no flag marking that all fields are meant. That distinction exists only in the choice
	 * of broker method.
	 */
	public static String eclDecAll(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDecAll(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	public static String eclEncAll(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncAll(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * Ten-argument layout again. LANG stays empty here as in every other method, so no language is
	 * ever chosen by this adapter.
	 */
	public static String eclDecEMail(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDecEMail(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	public static String eclEncEMail(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncEMail(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * Same forwarding pattern. agentIP and port are passed on every call, since this class keeps
	 * no connection of its own.
	 */
	public static String eclDecSN(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDecSN(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	public static String eclEncSN(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncSN(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * No caching: each call goes to the broker afresh, even for a repeated buf.
	 */
	public static String eclDecNCRSN(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDecNCRSN(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	public static String eclEncNCRSN(String agentIP, String port, String buf){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncNCRSN(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, LANG, ROWID_STR);
	}

	/**
	 * Combines the part slot of eclDecPart with this name's broker method. The order after the
	 * five context strings is buf, part, LANG, ROWID_STR.
	 */
	public static String eclDecPartSN(String agentIP, String port, String buf, String part){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDecPartSN(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, part, LANG, ROWID_STR);
	}

	public static String eclEncPartSN(String agentIP, String port, String buf, String part){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncPartSN(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, part, LANG, ROWID_STR);
	}

	public static String eclDecRPartSN(String agentIP, String port, String buf, String part){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclDecRPartSN(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, part, LANG, ROWID_STR);
	}

	/**
	 * Last of the methods that take part. As with the rest, a null or exception from the broker
	 * passes straight to the caller.
	 */
	public static String eclEncRPartSN(String agentIP, String port, String buf, String part){
		String WORKGROUP_STR = "";
		String GROUP_STR = "";
		String TASK_STR = "";
		String KEY_TYPE = "";
		String COLUMN_NAME = "";
		String ROWID_STR = "";
		String LANG = "";
		return CipherBroker.eclEncRPartSN(agentIP, port, WORKGROUP_STR, GROUP_STR, TASK_STR, KEY_TYPE, COLUMN_NAME, buf, part, LANG, ROWID_STR);
	}


}
