/*
 * Bundles a call's widl and service names, an optional database name and the client IP with a
 * string-keyed table of parameters, all in one serializable object. Callers fill the table with
 * put and read it back through get, getKeys or containskey.
 */
package xw.plf.echelon.services.agent.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class ParameterInfo implements Serializable {

	private static final long serialVersionUID = -6676468686486040024L;
	
	private String widl = null;
	private String service = null;
	private String databaseName = null;
	private Hashtable<String,Object> params = null;
	private String clientIP = null;
	
	/**
	 * The database name stays null here until setDatabaseName is called.
	 */
	public ParameterInfo(String widl, String service) {
		this.widl = widl;
		this.service = service;
		params = new Hashtable<String,Object>();
	}
	
	public ParameterInfo(String widl, String service, String databaseName) {
		this.widl = widl;
		this.service = service;
		this.databaseName = databaseName;
		params = new Hashtable<String,Object>();
	}

	public String getDatabaseName() {
		return databaseName;
	}
	
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}
	
	/**
	 * Hashtable throws NullPointerException for a null key or value, so an absent parameter must
	 * be left out rather than stored as null.
	 */
	public void put(String key, Object value) {
		params.put(key, value);
	}
	
	public Object get(String key) {
		return params.get(key);
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getWidl() {
		return widl;
	}

	public void setWidl(String widl) {
		this.widl = widl;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}
	
	/**
	 * The keys are copied into a new list, so changing the list leaves params untouched; the order
	 * follows Hashtable enumeration, not insertion order.
	 */
	public ArrayList<String> getKeys() {
		Enumeration<String> enumeration = null;
		ArrayList<String> keys = new ArrayList<String>();
		enumeration = params.keys();
		while(enumeration.hasMoreElements()) {
			keys.add(enumeration.nextElement());
		}
		return keys;
	}
	
	public boolean containskey(String key) {
		return params.containsKey(key);
	}
	
	@Override
	public String toString() {
		StringBuffer message = new StringBuffer();
		message.append("<clientIP:" + clientIP + ">");
		message.append("<widl:" + widl + ">");
		message.append("<service:" + service + ">");
		message.append("<databaseName:" + databaseName + ">");
		// The table prints through Hashtable.toString, for example {id=7, name=x}.
		message.append("<params:" + params + ">");
		return message.toString();
	}
}
