/*
 * Checks the wait-and-signal object that a V25 socket connection uses to let one sender through at
 * a time. The main thread holds it, two daemon threads block on it, and the test counts how many
 * pass after each signal.
 */
package xw.plf.echelon.clientx.common.impl.v25;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * One request at a time on a connection: the senders that wait for the connection go on one by one,
 * also when release() wakes them all.
 */
class SocketConnectionClientV25ImplTest {

	@Test
	void wokenSendersTakeTurns() throws Exception {
		// An inner class needs an outer instance; a null first argument is enough to build the
		// Semaphore alone.
		SocketConnectionClientV25Impl.Semaphore semaphore = new SocketConnectionClientV25Impl(null, "ECHELON").new Semaphore();
		AtomicInteger sending = new AtomicInteger();
		Thread[] senders = new Thread[2];
		long deadline = System.currentTimeMillis() + 10000;

		// Taken first by the main thread, so both senders must block.
		semaphore.aWait();
		for (int i = 0; i < senders.length; i++) {
			senders[i] = new Thread(() -> {
				try {
					semaphore.aWait();
					sending.incrementAndGet();
				} catch (InterruptedException e) {
				}
			});
			senders[i].setDaemon(true);
			senders[i].start();
		}
		// Polls until both threads are parked in WAITING, with a deadline so a hang fails instead
		// of stalling.
		while (senders[0].getState() != Thread.State.WAITING || senders[1].getState() != Thread.State.WAITING) {
			assertTrue(System.currentTimeMillis() < deadline, "the senders never waited");
			Thread.sleep(10);
		}

		semaphore.aNotifyAll();
		Thread.sleep(500);
		// Waking all still lets only one sender pass; the half-second pause gives the other time
		// to wrongly pass too.
		assertEquals(1, sending.get());
		// A single notify lets the second sender pass. Because the threads are daemons, a failed
		// join cannot keep the JVM running.
		semaphore.aNotify();
		senders[0].join(10000);
		senders[1].join(10000);
		assertEquals(2, sending.get());
	}
}
