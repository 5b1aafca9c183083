package xw.plf.echelon.clientx.common;

import java.io.IOException;
import java.net.Socket;

import xw.plf.echelon.clientx.CipherClientConstants;
import xw.plf.echelon.clientx.util.IOUtil;

/**
 * <pre>
 * 	소켓을 감싸 송수신하는 커넥션 abstract class로 send, receive,
 * 	release, close 함수를 포함하도록 한다. 
 * </pre>
 */
public abstract class SocketConnection implements
		CipherClientConstants {

	/**
	 * getClientIP and close use this without a null check, so the second constructor must be given
	 * a socket.
	 */
	protected Socket socket = null;
	/**
	 * Only the second constructor sets this. It stays null for connections opened by host and
	 * port.
	 */
	protected String instance = null;

	/**
	 * 생성자1 - 지정한 호스트와 포트로 소켓을 연결한다.
	 * 
	 * @param hostIP
	 * @param port
	 * @throws IOException
	 */
	public SocketConnection(String hostIP, int port) throws IOException {
		// Connects at once, so an unreachable host throws IOException out of the constructor.
		socket = new Socket(hostIP, port);
	}

	/**
	 * 생성자2 - 이미 연결된 소켓을 사용한다.
	 * 
	 * @param socket
	 * @param instance
	 */
	public SocketConnection(Socket socket, String instance) {
		this.socket = socket;
		this.instance = instance;
	}

	/**
	 * <pre>
	 * 	메시지를 보내는 함수이다.
	 * </pre>
	 * 
	 * @param args
	 * @throws Exception
	 */
	public abstract void send(Object args) throws Exception;

	public abstract void send(Object args, boolean flag) throws Exception;

	/**
	 * <pre>
	 * 	메시지를 받는 함수이다.
	 * </pre>
	 * 
	 * @return
	 * @throws Exception
	 */
	public abstract Object receive() throws Exception;

	public abstract Object receive(boolean flag) throws Exception;

	/**
	 * <pre>
	 * 	소켓이 연결된 상대방의 IP 주소를 얻는다.
	 * </pre>
	 * 
	 * @return
	 */
	public String getClientIP() {
		return socket.getInetAddress().getHostAddress();
	}

	/**
	 * <pre>
	 * 	커넥션 사용을 끝낸다.
	 * </pre>
	 * 
	 * @throws Exception
	 */
	public abstract void release() throws Exception;

	/**
	 * <pre>
	 * 	소켓을 닫는다.
	 * </pre>
	 */
	public void close() {
		IOUtil.closeQuietly(socket);
	}

}
