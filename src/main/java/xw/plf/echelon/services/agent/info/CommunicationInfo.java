/*
 * Carries a session key, an initialisation vector and a payload as raw byte arrays in one
 * serializable object, and renders them as hex text in toString.
 */
package xw.plf.echelon.services.agent.info;

import java.io.Serializable;

import xw.plf.echelon.clientx.util.HexUtil;

public class CommunicationInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private byte[] sessionKey = null;
	private byte[] IV = null;
	private byte[] contents = null;
	
	/**
	 * Only the payload is set, so the session key and IV stay null until their setters are called.
	 */
	public CommunicationInfo(byte[] contents) {
		this.contents = contents;
	}
	
	public CommunicationInfo(byte[] sessionKey, byte[] IV, byte[] contents) {
		this.sessionKey = sessionKey;
		this.IV = IV;
		this.contents = contents;
	}

	public byte[] getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(byte[] sessionKey) {
		this.sessionKey = sessionKey;
	}

	public byte[] getIV() {
		return IV;
	}

	public void setIV(byte[] iV) {
		IV = iV;
	}

	public byte[] getContents() {
		return contents;
	}

	public void setContents(byte[] contents) {
		this.contents = contents;
	}
	
	@Override
	public String toString() {
		StringBuffer message = new StringBuffer();
		// The IV is reported only when a session key is present; with no key, the output is the
		// single "SessionKey is Null" line, then the payload if any.
		if(sessionKey != null) {
			if(sessionKey != null) {
				message.append("[CipherKey:" + HexUtil.bytesToHex(sessionKey) + "]\n");
			} else {
				message.append("[CipherKey is null.\n");
			}
			if(IV != null) {
				message.append("[Initial Vector:" + HexUtil.bytesToHex(IV) + "]" + "\n" );
			} else {
				message.append("[Initial Vector is null.\n");
			}
		} else {
			message.append("SessionKey is Null" + "\n");
		}
		// A null payload adds nothing, so the text may end after the key lines.
		if(contents != null) {
			message.append("[Content:" + HexUtil.bytesToHex(contents) + "]");
		}
		return message.toString();
	}
}
