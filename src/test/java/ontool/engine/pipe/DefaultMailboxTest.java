/*
 * Checks that a mailbox pops in first-in, first-out order and calls its listener on each push and
 * pop, in call order.
 */
package ontool.engine.pipe;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DefaultMailboxTest {

  @Test
  public void listenersHearEachPushAndPop() {
    final List heard = new ArrayList();
    DefaultMailbox box = new DefaultMailbox();
    box.addListener(new MailboxListener() {
      public void mailboxPush(Object obj) { heard.add("push " + obj); }
      public void mailboxPop(Object obj) { heard.add("pop " + obj); }
    });
    box.push("a");
    box.push("b");
    assertEquals("a", box.pop());
    // "b" is still in the box, so there is no pop entry for it.
    assertEquals("[push a, push b, pop a]", heard.toString());
  }
}
