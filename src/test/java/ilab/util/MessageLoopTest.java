/*
 * Tests MessageLoop by acting as its command handler. Each delivered command is passed through
 * com() and then recorded in done. Command 2 sleeps for a minute to model a long task. One test
 * checks that commands run in order and that cancel replaces the running command. The other adds
 * commands at changing moments to check that none is lost when the loop thread goes idle.
 */
package ilab.util;

import static org.junit.Assert.*;
import static shoptest.Host.until;

import ilab.awt.CommandHandler;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class MessageLoopTest implements CommandHandler {
  final List<Integer> done = new Vector<>();

  public void command(Object from, int command, String arg) {
    // The value com returns is what gets recorded, so done shows the commands as the loop
    // delivered them.
    command = ((MessageLoop)from).com(command);
    if (command == 2) {
      try {
        Thread.sleep(60000);
      } catch (InterruptedException e) {
      }
    }
    done.add(command);
  }

  @Test
  public void commandsRunInOrderAndCancelStopsTheRunningOne() throws Exception {
    MessageLoop loop = new MessageLoop(this);
    loop.add(1);
    loop.add(2);
    loop.add(3);
    // Waits until 2 is running and only 1 has finished.
    until(() -> loop.processing && done.size() == 1);
    assertEquals(List.of(1), done);
    loop.cancel(9);
    until(() -> done.size() == 3);
    // 2 never reaches done: cancel(9) ends it, 9 is recorded in its place, then 3 runs.
    assertEquals(List.of(1, 9, 3), done);
  }

  @Test
  public void commandsAddedWhileTheLoopGoesIdleAllRun() throws Exception {
    MessageLoop loop = new MessageLoop(this);
    for (int i = 0; i < 10000; i++) {
      loop.add(4);
      // A busy-wait of i % 100 * 100 ns, from 0 up to 9,900 ns, staggers the adds. If the loop
      // lost one while going idle, done would stay below 10000 and until would time out.
      for (long end = System.nanoTime() + i % 100 * 100; System.nanoTime() < end; );
    }
    until(() -> done.size() == 10000);
  }
}
