package ilab.util;

import ilab.awt.CommandHandler;

import java.util.Vector;

/**
  This class is usefull if you need to perform strict
  sequence of operations.
 */
public class MessageLoop implements Runnable {
  /**
   * Stored queue codes carry this bit. add() rejects codes that already have it, and com() strips
   * it off again.
   */
  static final int MASK = 0x8000;     // in queue code
  private Thread thread;
  Vector queue;
  CommandHandler ch;
  int cancel = -1;
  boolean stopped;
  boolean processing;
  boolean released;

  public void stop() {
    stopped = true;
    resume();
  }
  public boolean process(Object obj) {
    Integer command;
    command = (Integer) obj;
    boolean result = true;
    try {
      processing = true;
      ch.command(this, command.intValue(), null);
    } catch(ThreadDeath e) {
      if(cancel >= 0)
        ch.command(this, cancel, null);
      result = false;
    } catch(Throwable e) {
      e.printStackTrace();
    } finally {
      processing = false;
    }
    return result;
  }

  public synchronized void suspend() {
    released = false;
    // Waits until resume() has set released, or a command has been queued since run() found the
    // queue empty. Both are checked under the lock that add() and resume() take, so no resume is
    // lost in between.
    while(! released && queue.size() == 0) {
      try {
        wait();
      } catch(InterruptedException e) {
      }
    }
  }
  /**
    Adds the command to execution thread queue.
    A command that already carries the queue mask is rejected.
   */
  public synchronized boolean add(int command) {
    if((command & MASK)== 0) {
      // The mask bit is always clear here, so XOR sets it: command 5 is queued as 0x8005, and
      // com(0x8005) gives back 5.
      queue.addElement(new Integer(command ^ MASK));
      if(queue.size() == 1) // thread is idle => resume
        resume();
      return true;
    }
    return false;
  }
  public synchronized void resume() {
    released = true;
    notifyAll();
  }
  /**
    Constructs new message loop.
   */
  public MessageLoop(CommandHandler ch) {
    this.ch = ch;
    queue = new Vector();
    start();
  }
  public int com(int command) {
    return command & ~MASK;
  }
  public void start() {
    thread = new Thread(this);
    thread.start();
  }
  /**
    Thread routine.
   */
  public void run() {
    Object obj;
    processing =false;

    try {
      while(true) {
        if(stopped)
          return;
        if(queue.size() == 0) {
          suspend();
        }
        if(stopped)
          return;

        obj = queue.elementAt(0);
        queue.removeElementAt(0);

        if(! process(obj))
          break;
      }
      // This is reached only after a cancelled command. A new thread takes over the rest of the
      // queue while this one ends.
      start();
    } catch(Throwable e) {
      e.printStackTrace();
    }
  }
  public void cancel(int cancel) {
    this.cancel = cancel;
    // The loop thread is interrupted only while a command is running. process() then runs the
    // cancel command, if one is set, and the loop restarts.
    if(processing)
      thread.stop();
  }
}
