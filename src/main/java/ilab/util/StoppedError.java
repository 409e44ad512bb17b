package ilab.util;

/**
 * Not thrown any more: MessageLoop.cancel() stops the loop thread with Thread.stop(), and
 * process() catches the ThreadDeath that this raises.
 */
class StoppedError extends Error {
  public StoppedError(String msg) {
    super(msg);
  }
}
