package ilab.util;

/**
 * cancel() throws this into the loop thread to abort the running command.
 */
class StoppedError extends Error {
  public StoppedError(String msg) {
    super(msg);
  }
}
