/*
 * Callback through which menus and combo boxes pass a source, a command code and a text argument
 * to their owner.
 */
package ilab.awt;

public interface CommandHandler {
    public void command(Object from, int command, String arg);
}
