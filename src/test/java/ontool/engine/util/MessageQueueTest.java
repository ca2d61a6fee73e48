/*
 * Checks that a reader interrupted around a read on an empty queue gets null back and leaves the
 * queue empty.
 */
package ontool.engine.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessageQueueTest {

  @Test
  public void anInterruptedReadLeavesTheQueueEmpty() throws Exception {
    final MessageQueue q = new MessageQueue("q", this, 2);
    final Object[] got = { "unread" };
    Thread reader = new Thread() {
      public void run() {
        got[0] = q.read();
      }
    };
    reader.start();
    // The interrupt may arrive before or during read(); either way null is expected.
    reader.interrupt();
    reader.join();
    assertNull(got[0]);
    assertTrue(q.isEmpty());
  }
}
