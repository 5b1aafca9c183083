/*
 * Creates client connections: generate always opens a new socket to the given host and port and
 * wraps it in the V25 client implementation, so connect failures surface as IOException.
 */
package xw.plf.echelon.clientx.common.factory;

import java.io.IOException;

import xw.plf.echelon.clientx.common.SocketConnection;
import xw.plf.echelon.clientx.common.impl.v25.SocketConnectionClientV25Impl;

public abstract class SocketConnectionFactory {

	/**
	 * 클라이언트 커넥션을 생성한다.
	 * @param hostIP
	 * @param port
	 * @return
	 * @throws IOException
	 */
	public static SocketConnection generate(String hostIP, int port)
			throws IOException {
		SocketConnection socketConnection = null;

		socketConnection = new SocketConnectionClientV25Impl(hostIP, port);

		return socketConnection;
	}
}
