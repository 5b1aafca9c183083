/*
 * Gathers the client's shared constants in one interface: a hex-text public key, a default host
 * and port, key-type and agent-type names, numbered operation codes, function-name strings, Y/N
 * flags, mask characters, database names and assorted mode and tool names. Each function-name
 * string equals its own identifier. As interface fields, all are implicitly public, static and
 * final, so any class can read them through the interface name or by implementing it.
 */
package xw.plf.echelon.clientx;

/**
 * Declares no methods; implementing it only brings these names into scope.
 */
public interface CipherClientConstants {

	/**
	 * Kept as hexadecimal text, not as bytes or a key object. Changing even one character changes
	 * the key it encodes.
	 */
	String PUBLIC_KEY				= "82010100b14e38c1f5b3f0d302b803818262b29881086d3012dac5794437b0e57882be1746e9c466a35bc46625ee99c5a21aad9350ec20951b50cac149dc19db85c4266549732100418a76e26855f8c9000c8a3d4f467ef2046730f086cc64159e56d3d4b2875300e0d38d550011573e98944ce4b6c1fe6cc5b5cbbccff19b52dc8aac8e389c9a3f7237702e0107df964b5f20e0b58f2dac9e70da80871234d7805adb870301ac777e3123ac83f20719dc7b1e6b8255b6fabad0a0e56be0c41148917cd19f8c3b29dc08a226a76db0757b23c011a23a8375b7a88b376149d4e1247035b847ae5f555742063be66b149016dcc01231bdfc0a748c7d757f6028b4140a49150103";
	/**
	 * The value equals its own identifier rather than an address, unlike HOST_IP and HOST_PORT,
	 * which hold a literal address and port.
	 */
	String ECHELON_AGENT_IP		= "ECHELON_AGENT_IP";
	String ECHELON_AGENT_PORT	= "ECHELON_AGENT_PORT";
	/**
	 * Loopback address, so this default reaches only a process on the same machine.
	 */
	String HOST_IP				= "127.0.0.1";
	int HOST_PORT				= 29995;

	// 암호화 키 타입
	String ECHELON_GLOBAL_TYPE = "GLOBALKEY";
	String ECHELON_COLUMN_TYPE = "COLUMNKEY";

	//AGENT TYPE
	String ECHELON_AGENT = "AGENT";
	String ECHELON_ADMIN = "ADMIN";

	//INDEX CODE
	String DEFAULT = "DEFAULT";

	/**
	 * Operation codes run from 0 to 25 with no gaps or repeats. A new code needs an unused value
	 * to keep them distinct.
	 */
	int ORIGINAL_CODE = 0;
	int ENCRYPT_CODE = 1;
	int DECRYPT_CODE = 2;
	int MASKING_CODE = 3;
	int MASKING_PASS_CODE = 4;
	int INDEX_CODE = 5;
	int ENCRYPTIV_CODE = 6;
	int DECRYPTIV_CODE = 7;
	int ENCRYPTP_CODE = 8;
	int DECRYPTP_CODE = 9;
	int DIGEST_CODE = 10;
	int ENCRYPTTOKEN_CODE = 11;
	int DECRYPTTOKEN_CODE = 12;
	int DECRYPT_AGE_CODE = 13;
	int DECRYPT_PIPE_CODE = 14;
	int INDEX_HEX_CODE = 15;
	int DECRYPT_DOWN_CODE = 16;
	int DECRYPT_PART_CODE = 17;
	int ENCRYPT_PART_CODE = 18;
	int DECRYPT_MERGE_CODE = 19;
	int DECRYPT_REVERSE_PART_CODE = 20;
	int ENCRYPT_REVERSE_PART_CODE = 21;
	int ENCRYPT_IMAGE_CODE = 22;
	int DECRYPT_IMAGE_CODE = 23;
	int DECRYPT_JSON_CODE = 24;
	int DIGEST512_CODE = 25;


	/**
	 * Has the same value, zero, as ORIGINAL_CODE but is declared separately, so changing one does
	 * not change the other.
	 */
	int ECL_INDEX_MIN = 0;

	// function name
	String ECL_DECIV			= "ECL_DECIV";
	String ECL_DECP			= "ECL_DECP";
	String ECL_DECRYPT			= "ECL_DECRYPT";
	String ECL_ENCIV			= "ECL_ENCIV";
	String ECL_ENCP			= "ECL_ENCP";
	String ECL_ENCRYPT			= "ECL_ENCRYPT";
	String ECL_MASK			= "ECL_MASK";
	String ECL_AGE				= "ECL_AGE";
	String ECL_DIGEST			= "ECL_DIGEST";
	String ECL_DECPART				= "ECL_DECPART";
	String ECL_ENCPART				= "ECL_ENCPART";
	String ECL_DECRPART			= "ECL_DECRPART";
	String ECL_ENCRPART			= "ECL_ENCRPART";
	String ECL_DECPIPE			= "ECL_DECPIPE";
	String ECL_DECREGNO			= "ECL_DECREGNO";
	String ECL_ENCREGNO			= "ECL_ENCREGNO";
	String ECL_DECCARD			= "ECL_DECCARD";
	String ECL_ENCCARD			= "ECL_ENCCARD";
	String ECL_DECACCOUNT			= "ECL_DECACCOUNT";
	String ECL_ENCACCOUNT			= "ECL_ENCACCOUNT";
	String ECL_DECTEL			= "ECL_DECTEL";
	String ECL_ENCTEL			= "ECL_ENCTEL";
	String ECL_DECALL			= "ECL_DECALL";
	String ECL_ENCALL			= "ECL_ENCALL";
	String ECL_ENCEMAIL			= "ECL_ENCEMAIL";
	String ECL_DECEMAIL			= "ECL_DECEMAIL";
	String ECL_ENCSN			= "ECL_ENCSN";
	String ECL_DECSN			= "ECL_DECSN";
	String ECL_ENCNCRSN			= "ECL_ENCNCRSN";
	String ECL_DECNCRSN			= "ECL_DECNCRSN";
	String ECL_ENCPARTSN			= "ECL_ENCPARTSN";
	String ECL_DECPARTSN			= "ECL_DECPARTSN";
	String ECL_ENCRPARTSN			= "ECL_ENCRPARTSN";
	String ECL_DECRPARTSN			= "ECL_DECRPARTSN";


	// Y or N
	String Y = "Y";
	String N = "N";

	// mask character
	char MASK_O = 'O';
	char MASK_X = 'X';
	char MASK_ASTERISK = '*';

	//DB Name
	String ORACLE	= "ORACLE";
	String MSSQL	= "MSSQL";
	String DB2		= "DB2";
	String DB2I5	= "DB2I5";
	String INFORMIX	= "INFORMIX";
	String SYBASE	= "SYBASE";
	String SYBASE_12= "SYBASE_12";
	String SYBASE_IQ= "SYBASE_IQ";
	String MYSQL	= "MYSQL";
	String TIBERO	= "TIBERO";

	//ETC
	String ECL_CER_STOP = "ECL_CerSTOP";
	String ECHELON	= "ECHELON";
	String THROWABLE_MODE = "EXCEPTION_MODE";
	String MODE_TYPE1 = "RETURN_VALUE";
	String MODE_TYPE2 = "EXCEPTION";
	/**
	 * Written in Java's algorithm/mode/padding transformation form: ARIA with a 128-bit key, CBC
	 * mode and PKCS5 padding.
	 */
	String SPEC				= "ARIA128/CBC/PKCS5Padding";
	String ECL_CLIENT_TOOL						= "ECL_Client";
	String ECL_CLIENT_TOOL_SELECT_EXT_FUN_YN	= "SelectExtFunYN";
	String ECL_CLIENT_TOOL_SELECT_SECRET_KEY	= "SelectSecretKey";
	String ECL_CLIENT_TOOL_INSERT_HISTORY_LOG	= "InsertHistoryLog";
	String ECL_CLIENT_TOOL_CIPHER2				= "Cipher2";
	String MPOWER_CRYPTO_MODULE					= "MPowerCrypto2.0.jar";
}
