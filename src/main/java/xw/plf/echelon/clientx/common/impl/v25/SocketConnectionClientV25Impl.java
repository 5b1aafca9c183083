package xw.plf.echelon.clientx.common.impl.v25;

import java.io.IOException;
import java.net.Socket;

import xw.plf.echelon.clientx.common.impl.v25.transport.RSAClient;

/**
 * <pre>
 * 클라이언트 커넥션 클래스
 * 
 * Protocol
 * master block[block len(4)][key len(4)]:[encrypted sessionKey]:[enc len(4)]:[encrypted data]:[sha len(4)]:[sha data]
 * 
 * </pre>
 *
 */
public class SocketConnectionClientV25Impl extends SocketConnectionV25Impl {

	private RSAClient client = null;
	// 스레드 동기화를 위한 변수
	private Semaphore semaphore = new Semaphore();

	/**
	 * <pre>
	 * 	클라이언트 RSA 생성자 2가지 
	 * </pre>
	 * 
	 * @param hostIP
	 * @param port
	 * @throws IOException
	 */
	public SocketConnectionClientV25Impl(String hostIP, int port)
			throws IOException {
		super(hostIP, port);
		client = new RSAClient();
	}

	public SocketConnectionClientV25Impl(Socket socket, String instance) {
		super(socket, instance);
		client = new RSAClient();
	}

	@Override
	public void send(Object args) throws Exception {
		send(args, true);
	}

	/**
	 * <pre>
	 * 	세션키가 없으면 생성한 뒤 암호화된 패킷을 전송한다.
	 * </pre>
	 */
	@Override
	public void send(Object args, boolean flag) throws Exception {
		byte[] result = null;

		// Blocks until the previous request's reply has been read, so requests and replies pair
		// one to one. After a successful send the permit stays held until receive.
		semaphore.aWait();

		try {
			// The key is created on the first send and reused for every later message.
			if (client.getSessionKey() == null) {
				client.createSessionKey();
			}

			result = client.marshalWithHeader(args);
			socket.getOutputStream().write(result);
		} catch (Exception e) {
			// Only a failed send frees the permit here. On success, receive must free it.
			semaphore.aNotify();
			throw e;
		}
	}

	@Override
	public Object receive() throws Exception {
		return receive(true);
	}

	/**
	 * <pre>
	 * 	응답 패킷을 받아 복호화한 객체를 돌려주고 다음 전송을 허용한다.
	 * </pre>
	 */
	@Override
	public Object receive(boolean flag) throws Exception {
		Object result = null;

		try {
			result = client.unmarshalWithHeader(inputStream);
		} finally {
			// Frees the permit even when reading or the integrity check fails, so the next send
			// cannot wait forever.
			semaphore.aNotify();
		}
		return result;
	}

	/**
	 * <pre>
	 * 	종료 메시지를 주고받은 뒤 대기 중인 스레드를 모두 깨운다.
	 * </pre>
	 */
	@Override
	public void release() throws Exception {
		super.release();
		// Wakes every blocked sender, not just one, once the stop exchange is done.
		semaphore.aNotifyAll();
	}

	/**
	 * <pre>
	 * 	전송과 수신을 한 쌍씩 순서대로 처리하기 위한 동기화 클래스
	 * </pre>
	 * 
	 */
	class Semaphore {
		private boolean isSendingData = false;

		public Semaphore() {
		}

		public synchronized void aWait() throws InterruptedException {

			// Rechecks after each wake, because another waiting thread may have taken the permit
			// first.
			while (isSendingData) {
				wait(); // 앞의 요청의 응답 수신 시 notify 되어 깨어남
			}
			isSendingData = true;

		}

		public synchronized void aNotify() {
			isSendingData = false;
			notify();

		}
		
		public synchronized void aNotifyAll() {
			isSendingData = false;
			notifyAll();
		}

	}

}
