/*
 * Wraps one socket connection to a host and port, opened as soon as the object is built, and
 * records when it was last used so a pool can judge its idle time. Each send, receive and close
 * call updates that timestamp. close() leaves the socket open; only closePhysically() releases and
 * closes the connection. getKey() combines host and port so the pool can group connections by
 * target.
 */
package xw.plf.echelon.clientx.services.session.info;

import java.io.IOException;
import java.io.Serializable;

import xw.plf.echelon.clientx.common.SocketConnection;
import xw.plf.echelon.clientx.common.factory.SocketConnectionFactory;

/**
 * Pool 을 이용하여, 소켓을 연결하는 클래스.<br>
 */
public class PooledSocketConnection implements Serializable {
	private static final long serialVersionUID = 1579950809760644958L;
	
	/**
	 * Connection is opened in the constructor; close() only stamps the time, closePhysically() is
	 * what releases and closes it.
	 */
	private SocketConnection socketConnection = null;

	private String hostIP = null;
	private int port = 0;
	private long usedTime = 0;
	
	/**
	 * Connects at once through SocketConnectionFactory, so a failed connection surfaces here as an
	 * IOException rather than on the first send.
	 */
	public PooledSocketConnection(String hostIP,int port) throws IOException {
		this.hostIP = hostIP;
		this.port = port;
		socketConnection = SocketConnectionFactory.generate(hostIP,port);
	}
	
    public String getKey() {
    	return hostIP+"_"+port;
    }
    
    public String getHostIP() {
        return this.hostIP;
    }

    public void setHostIP(String ip) {
        this.hostIP = ip;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getClientIP() {
        return this.socketConnection.getClientIP();
    }

    public long getUsedTime() {
        return this.usedTime;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

	/**
	 * The timestamp is set before writing, so a send that throws still counts as a use.
	 */
	public void send(Object params) throws Exception {
		usedTime = System.currentTimeMillis();
		this.socketConnection.send(params);
	}

	public void send(Object params, boolean usePack) throws Exception {
		usedTime = System.currentTimeMillis();
		this.socketConnection.send(params, usePack);
	}

	/**
	 * The timestamp is set only after the read returns, so a receive that throws leaves usedTime
	 * at its previous value.
	 */
	public Object receive() throws Exception {
		Object object = null;
		object = this.socketConnection.receive();
		usedTime = System.currentTimeMillis();
		return object;
	}
    
	public Object receive(boolean usePack) throws Exception {
		Object object = null;
		object = this.socketConnection.receive(usePack);
		usedTime = System.currentTimeMillis();
		return object;
	}
	
	public void close() throws Exception {
		usedTime = System.currentTimeMillis();
	}
	
	/**
	 * release() runs before close(); usedTime is left untouched.
	 */
	public void closePhysically() throws Exception {
		this.socketConnection.release();
		this.socketConnection.close();
	}
}
