/*
 * Base for the V25 connections: each constructor wraps the socket input in a DataInputStream that
 * subclasses read replies from, release sends a stop request and reads its reply, and close shuts
 * that stream before the socket.
 */
package xw.plf.echelon.clientx.common.impl.v25;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

import xw.plf.echelon.clientx.activate.EchelonActivator;
import xw.plf.echelon.clientx.common.SocketConnection;
import xw.plf.echelon.clientx.util.IOUtil;
import xw.plf.echelon.services.agent.info.ParameterInfo;

/**
 *<pre>
 * 소켓 커넥션 공통 클래스
 * 
 * DataInputStream 생성, release, close 처리를 담당하고
 * 송수신은 상속받은 자식클래스에서 구현한다.
 *</pre>
 */
public abstract class SocketConnectionV25Impl extends SocketConnection
        {

	protected int TIME_OUT = 600000;
	protected DataInputStream inputStream = null;

	public SocketConnectionV25Impl(String hostIP, int port)
			throws IOException {
		super(hostIP, port);

		initialize();
	}

	public SocketConnectionV25Impl(Socket socket,
			String instance) {
		super(socket, instance);

		initialize();
	}

	/**
	 * DataInputStream을 만드는 것이다.
	 */
	protected void initialize() {

		// Failures are only logged, so inputStream stays null and later receives fail.
		try {
			if (socket != null) {
				inputStream = new DataInputStream(socket.getInputStream());
			}

		} catch (Exception e) {
			EchelonActivator.error("", e);
		}
	}

	@Override
	public void release() throws Exception {
		// Uses the subclass send and receive, so the stop request has the same framing; the socket
		// stays open until close.
		send(new ParameterInfo("ECL_CerSTOP", "", "ECHELON"));
		receive();
	}

	@Override
	public void close() {
		IOUtil.closeQuietly(inputStream);
		super.close();
	}

}
