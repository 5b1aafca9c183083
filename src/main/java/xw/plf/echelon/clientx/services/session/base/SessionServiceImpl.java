/*
 * Pools socket connections to agent hosts, keyed by host and port, and hands them out for one
 * request-response exchange each. execute takes a pooled connection or opens a new one, trying the
 * hosts in order, then puts it back at the end of its key's list, or closes it if the exchange
 * threw. A daemon thread checks the pool every ten seconds and closes connections idle longer than
 * twenty seconds. A shutdown hook closes every pooled connection and stops that loop. Pool lists
 * are only changed while the repository is locked, and connections are closed physically on
 * separate threads.
 */
package xw.plf.echelon.clientx.services.session.base;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import xw.plf.echelon.clientx.CipherClientConstants;
import xw.plf.echelon.clientx.activate.EchelonActivator;
import xw.plf.echelon.clientx.services.session.SessionService;
import xw.plf.echelon.clientx.services.session.info.PooledSocketConnection;
import xw.plf.echelon.clientx.util.StringUtil;
import xw.plf.echelon.clientx.util.ThreadUtil;
import xw.plf.echelon.services.agent.info.ParameterInfo;
import xw.plf.echelon.services.agent.info.ResultInfo;

public class SessionServiceImpl implements SessionService, Runnable, CipherClientConstants{
	
	private static SessionServiceImpl instance = null;
	
	private static final int SLEEP_TIME = 10 * 1000;
	
	/**
	 * Idle limit in milliseconds: a connection last used more than this long ago is closed by the
	 * cleanup pass.
	 */
	private static final int WAIT_TIME = 20 * 1000;
	
	private static final String DELIMITER = ":";
	
	/**
	 * Maps a "host_port" key to the idle connections for that address; the oldest connection sits
	 * at the front.
	 */
	private Hashtable<String, ArrayList<PooledSocketConnection>> repository = null;
    
	private Thread myThread = null;
	
	private boolean isRunning = false;
	
	
	private static Object syncObject = new Object();
	
	public static SessionServiceImpl getInstance() {
		synchronized (syncObject) {
			if(instance == null) {
				instance = new SessionServiceImpl();
			}
		}
		
		return instance;
	}
	
	/**
	 * Starts the cleanup thread as a daemon so that it does not keep the JVM alive, and registers
	 * the hook that closes the pool at shutdown.
	 */
	private SessionServiceImpl() {
		
		this.repository = new Hashtable<String, ArrayList<PooledSocketConnection>>();
		
		this.isRunning = true;
		
		this.myThread = new Thread(this);
		
		this.myThread.setDaemon(true);
		
		this.myThread.start();
		
		
		Runtime.getRuntime().addShutdownHook(new ConnectionCloser());
	}

	public void run() {
		while(this.isRunning) {
			checkConnection(false);
			ThreadUtil.sleepWithoutException(SLEEP_TIME);
		}
	}

	@SuppressWarnings("unchecked")
	private synchronized void checkConnection(boolean isShutdown) {
		PooledSocketConnection connection = null;
		ArrayList<PooledSocketConnection> list = null;
		Enumeration<String> enumeration = null;
		StringBuffer message = null;
		String key = null;

		long currentTime = 0l;
		long usedTime = 0l;
		
		synchronized (this.repository) {
			
			currentTime = System.currentTimeMillis();
			
			enumeration = this.repository.keys();
			
			while(enumeration.hasMoreElements()){
				
				key = enumeration.nextElement();
				list = this.repository.get(key);
				 
				try {
					
					
					for(int i = list.size() - 1; i >= 0; i--) {
						
						connection = list.get(i);
						
						if(connection != null) {
							usedTime = connection.getUsedTime();
							if(isShutdown || (currentTime - usedTime) > WAIT_TIME) {
								
								message = new StringBuffer();
								
								if(!isShutdown) {
									message.append("[" + connection.getClientIP() + "] 세션이 ");
									message.append("접속 허용 시간["+ ((currentTime - usedTime) / 1000)  +" sec.]을 초과하여 세션을 종료합니다.");									
								}else{
									message.append("[" + connection.getHostIP() + "]가 ");
									message.append("프로세스가 종료되어 접속되어 있는 세션을 종료합니다.");
								}
								
								EchelonActivator.info(message.toString());
								
								// The connection leaves the pool before it is closed, and the
								// close runs on its own thread so a slow socket does not hold the
								// repository lock.
								list.remove(i);
								
								new ConnectionRemover(connection).start();
							}
						}else {
							// Null entries are simply dropped.
							list.remove(i);
						}
					}
					
				}catch(Exception e) {
					EchelonActivator.error("SessionServiceImpl", e);
				}	
			}	
		}	
	}
	
	/**
	 * The connection goes back to the pool; one whose send or receive threw is closed on its own
	 * thread instead.
	 */
	public ResultInfo execute(String hosts, String ports, ParameterInfo parameter) throws Exception {
		PooledSocketConnection connection = null;
		ResultInfo result = null;
		
		try {
			
			connection = getSocketConnection(hosts, ports);
			connection.send(parameter);
			
			result = (ResultInfo) connection.receive();
						
			
		}catch(Exception e) {
			if(connection != null) {
				new ConnectionRemover(connection).start();
				// Clearing the variable stops the finally block from putting a broken connection
				// back into the pool.
				connection = null;
			}
			throw e;
		}finally {
			close(connection);
		}
		
		return result;
		
	}
	
	
	/**
	 * Splits both lists on ":" and pairs the entries by position; ports that cannot be read
	 * default to HOST_PORT. With hosts "h1:h2" and ports "9000:9001", key "h1_9000" is tried
	 * first, and "h2_9001" is tried only if no connection could be had for h1. If all hosts fail,
	 * an IOException is thrown.
	 */
	private PooledSocketConnection getSocketConnection(String hostIPList, String hostPortList) throws IOException {
		PooledSocketConnection connection = null;
		ArrayList<PooledSocketConnection> list = null;
		String[] hostIP = null;
		int[] hostPort = null;
		String key = null;
		
		hostIP = StringUtil.separate(hostIPList, DELIMITER);
		hostPort = StringUtil.separateAsInt(hostPortList, HOST_PORT, DELIMITER);
		
		if(hostIP == null || hostPort == null) {
			throw new IOException("Can't get the AgentInfo[IP:"+ hostIPList +"][Port:"+hostPortList+"]");
		}
		
		// Lists of different lengths are rejected, because a host without a matching port cannot
		// be paired.
		if(hostIP.length != hostPort.length) {
			throw new IOException("Can't get the AgentInfo[IP:"+ hostIPList +"][Port:"+hostPortList+"]");
		}
		
		
		for(int i=0; i<hostIP.length; i++) {
			
			key = getKey(hostIP[i], hostPort[i]);
			
			synchronized (this.repository) {
				if(!this.repository.containsKey(key)) {
					list = new ArrayList<PooledSocketConnection>();
					this.repository.put(key, list);
				}else {
					list = this.repository.get(key);
				}
					
				
				// Takes the connection at the front, while close appends at the end, so pooled
				// connections are reused oldest first.
				if(list.size() > 0)
					connection = list.remove(0);
				else {
					// A new socket is opened while the repository lock is held; if opening fails,
					// the error is logged and the loop moves on to the next host.
					try {
						EchelonActivator.info("[HostIP:"+hostIP[i]+":"+hostPort[i]+"]");
						connection = new PooledSocketConnection(hostIP[i], hostPort[i]);
					}catch(Exception ioe) {
						EchelonActivator.error("SessionServiceImpl", ioe);
					}
				}
	
			}
			
			if(connection != null) 
				break;
			
			if(i == hostIP.length - 1) {
				throw new IOException("Can't get the SocketConnection. check the Configure[IP:"+ hostIPList +"][Port:"+hostPortList+"]");
			}
				
		}
		
		return connection;
	}
	
	/**
	 * Returns a connection to the end of the list for its own key, creating that list if the
	 * cleanup pass or a first use has not made one yet. A null connection is ignored.
	 */
	private void close(PooledSocketConnection connection) {
		
		ArrayList<PooledSocketConnection> list = null;
		
		String key = null;
		
		synchronized (this.repository) {
			if(connection != null) {
				key = connection.getKey();
				
				if(!this.repository.containsKey(key)) {
					list = new ArrayList<PooledSocketConnection>();
					this.repository.put(key, list);
				}else {
					list = this.repository.get(key);
				}
				
				list.add(connection);
				
			}
		}
	}
	
	
	private void closePhysically(PooledSocketConnection connection) {
		try {
			connection.closePhysically();
		}catch(Exception e) {
			EchelonActivator.error("SessionService", e);
		}
	}
	
	/**
	 * For example, "h1" and 9000 give "h1_9000".
	 */
	private String getKey(String hostIP, int hostPort) {
		return hostIP + "_" + hostPort;
	}
	
	
	class ConnectionRemover extends Thread {
		
		private PooledSocketConnection connection = null;
		
		public ConnectionRemover(PooledSocketConnection connection) {
			this.connection = connection;
		}
	
		@Override
		public void run() {
			closePhysically(this.connection);
		}
	}
	
	/**
	 * Runs as the shutdown hook: it closes every pooled connection and then ends the cleanup loop.
	 */
	class ConnectionCloser extends Thread {
		
		public ConnectionCloser() {
		}
	
		@Override
		public void run() {
			checkConnection(true);
			isRunning = false;
		}
	}
	
}
