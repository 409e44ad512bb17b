/*
 * Sends a command with its queued text lines to a server script over one URL connection and
 * collects the reply lines. Callers fill lines with addLine(), call run() or execute(), then read
 * getError() or drain the reply with nextLine() while hasLines() holds. The same Vector carries
 * the request lines out and the reply lines back.
 */
package wl;

import ilab.unicode.Unicode;
import ilab.util.Debug;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class ShopCgi {
  private static String PROTOCOL="iNetLab WebShop Protocol 1.0";
  private static String VERSION="iNetLab WebShop Version 3.00";
  URL url;
  String error;

  Vector lines;
  DataInputStream input;

  public void addLine(String st) {
    lines.addElement(st);
  }
  public boolean hasLines() {
    if(lineCount() > 0)
      return true;
    return false;
  }

  static void log(String msg) {
    Debug.print("CGI", msg);
  }

  static void logPrint(String debug, String msg) {
    Debug.print(debug, msg);
  }

  /**
   * Reads up to and including the blank line that ends the headers, then returns the line after
   * it, or null at end of stream.
   */
  String skipHeaders(DataInputStream is) throws IOException {
    String line;
    line = readLine(is);
    while((line != null) && (line.length() > 0))
      line = readLine(is);
    line = readLine(is);
    return line;
  }
  public int lineCount() {
    return lines.size();
  }

  public boolean run(String command) {
    return execute(command, true);
  }

  public boolean execute(String command, boolean hasOutput) {
    OutputStream out;
    PrintStream os = null;
    String line;
    int i;
    boolean res = false;
    log("Running script");
    clearError();
    // The request goes out as PROTOCOL, VERSION, t.database, the command, each queued line, then a
    // terminator. The reply must give the protocol line, the server version, a status equal to Ok,
    // then data lines.
    try {
      log("Connecting: "+url);
      log("Database: "+t.database);
      URLConnection connection = url.openConnection();
      connection.setDoOutput(true);
      out = connection.getOutputStream();
      os = new PrintStream(out);
      os.println(PROTOCOL);
      logPrint("CGI.out", "PROTOCOL: "+PROTOCOL);
      os.println(VERSION);
      logPrint("CGI.out", "VERSION : "+VERSION);
      os.println(t.database);
      logPrint("CGI.out", "DATABASE: "+t.database);
      os.println(command);
      logPrint("CGI.out", "COMMAND : "+command);
      for(i = 0; i < lines.size(); i++) {
        String st = Unicode.koi8((String) lines.elementAt(i));
        // This getBytes overload keeps only the low eight bits of each char.
        byte ses[] = new byte[st.length()];
        st.getBytes(0, st.length(), ses, 0);
        os.write(ses);
        os.println();
        logPrint("CGI.out", "  "+st);
      }
      line = "<THAT'S EOF>";
      os.println(line);
      logPrint("CGI.out", "  "+line);
      os.close();
      os = null;
      // Cleared only after sending, so the reply lines start at index 0; if a failure happens
      // before this point, the queued lines stay.
      lines.removeAllElements();
      input = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
      line = readLine(input);
      logPrint("CGI.in", "Protocol: " + line);
      // When the reply begins with an HTTP 200 status line, its headers are skipped so that line
      // holds the first line after them.
      if((line != null) && line.startsWith("HTTP/1.1 200"))
        line = skipHeaders(input);
      if((line == null) || ! line.startsWith("iNetLab"))
        throw new IOException("Web Server couldn't execute: " + url.toString());
      if(! line.startsWith(PROTOCOL))
        throw new IOException("Wrong version of shop.cgi script: " + line);
      line = readLine(input);
      String serverVer = line;
      line = readLine(input);
      logPrint("CGI.in", "Version: "+serverVer);
      logPrint("CGI.in", "Error: "+line);
      // Any status other than Ok becomes the exception message and so the stored error.
      if(! "Ok".equals(line))
        throw new IOException(line);
      // Without output the reply body stays unread in input, where getInput() or dump() can reach
      // it.
      if(hasOutput) {
        String source;
        while((line = readLine(input)) != null) {
          source = Unicode.koi2uniX(line);
          lines.addElement(source);
          logPrint("CGI.in", "Line> "+source);
        }
      }
      // res becomes true only when every step above has succeeded.
      res = true;
    } catch(IOException e) {
      log("Exception: "+e);
      String line1 = e.getMessage();
      // A null, empty or "<null>" message is replaced by a generic one naming the URL.
      if((line1 == null) || line1.equals("<null>") || (line1.length() == 0)) {
        line1 = "Web Server couldn't execute: " + url.toString();
      }
      setError(line1);
    } catch(Exception e) {
      if(debugEnabled()) {
      }
      setError(e.getMessage());
    }
    // Closes the request stream when an exception skipped the close above.
    if(os != null)
      os.close();
    log("Script finished");
    return res;
  }
  static boolean debugEnabled() {
    return Debug.debug("CGI");
  }
  public String nextLine() {
    // Needs hasLines() to be true, since elementAt(0) on an empty Vector throws
    // ArrayIndexOutOfBoundsException.
    String res = (String) lines.elementAt(0);
    lines.removeElementAt(0);
    return res;
  }
  public ShopCgi(URL url) {
    this.url = url;
    lines = new Vector();
  }
  public void dump() {
    try {
      String line;
      System.out.println("Dumping...");
      while((line = input.readLine()) != null)
        System.out.println("DUMP: "+line);
      System.out.println("Dumped");
    } catch(IOException e) {
      System.out.println("Exc"+e);
    }
  }
  public void clearLines() {
    lines.removeAllElements();
  }
  protected void clearError() {
    setError(null);
  }
  protected void setError(String err) {
    error = err;
  }
  String readLine(DataInputStream is) throws IOException {
    return is.readLine();
  }
  /**
   * @return Returns the input.
   */
  public DataInputStream getInput() {
    return input;
  }
  /**
   * @return Returns the error.
   */
  public String getError() {
    return error;
  }
}
