/*
 * Holds a status message and a string-keyed table of returned values in one serializable object.
 */
package xw.plf.echelon.services.agent.info;

import java.io.Serializable;
import java.util.Hashtable;

public class ResultInfo implements Serializable {

	private static final long serialVersionUID = 8884742567415125916L;

	private String message = null;
	private Hashtable<String,Object> returnValue = null;

	public ResultInfo() {
		returnValue = new Hashtable<String,Object>();
	}
	
	/**
	 * Hashtable rejects a null key or value with NullPointerException.
	 */
	public void put(String key, Object value) {
		returnValue.put(key, value);
	}
	
	/**
	 * An unknown key gives null.
	 */
	public Object get(String key) {
		return returnValue.get(key);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public String toString() {
		StringBuffer print = new StringBuffer();
		print.append("<message:" + message + ">");
		print.append("<ReturnValue:" + returnValue + ">");
		return print.toString();
	}
}
