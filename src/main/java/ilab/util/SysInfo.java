/*
 * Reports the Java runtime and the browser as integer codes, each detected once and then cached in
 * static fields. version() chooses JDK11 or JDK102 by whether a URL with the netdoc protocol can
 * be built. browser() takes its code from guessBrowser(), which returns UNKNOWN, so browserType()
 * falls through to HOTJAVA. name() turns a browser code into a display string.
 */
package ilab.util;

import java.net.MalformedURLException;
import java.net.URL;

public class SysInfo {
  public static final int JDK102 = 0, JDK11 = 1;
  public static final int HOTJAVA = 0, NETSCAPE = 1, EXPLORER = 2;
  public static final int UNKNOWN = 0, NS300 = 1, NS301 = 2, NS304 = 3,
                          NS401 = 4, NS404 = 5, NS405 = 6, IENEW = 7,
                          APP102 = 8, APP11 = 9, IE401 = 10, NSOS2 = 11;
  public static int version, browser;
  static boolean versionDetected, browserDetected;

  public static int guessBrowser() {
    return SysInfo.UNKNOWN;
  }
  // return: false - class doesn't exist;
  //         true  - class exists;

  public static boolean exists(String className) {
    // Prints each check to standard output; a class that is found is also loaded and initialized
    // by Class.forName.
    System.out.println("Check class: "+className);
    try { 
      Class.forName(className); 
    } catch(ClassNotFoundException e) { 
      System.out.println("Not found"); 
      return false; 
    } 
    System.out.println("Found");
    return true; 
  }

  public static int browserType() {
    switch(SysInfo.browser()) {
      case SysInfo.IENEW:
        case SysInfo.IE401: {
        return SysInfo.EXPLORER;
      } case SysInfo.APP102:
        case SysInfo.APP11: {
        return SysInfo.HOTJAVA;
      } case SysInfo.NSOS2:
        case SysInfo.NS300: case SysInfo.NS301:
        case SysInfo.NS304: case SysInfo.NS401:
        case SysInfo.NS404: case SysInfo.NS405: {
        return SysInfo.NETSCAPE;
      }
    }
    // Reached for UNKNOWN and for any code not listed above.
    return SysInfo.HOTJAVA;
  }
  public static int browser() {
    if(browserDetected)
      return browser;
    // After the first call the cached value is returned and guessBrowser() is not called again.
    browser = guessBrowser();
    browserDetected = true;
    return browser;
  }
  public static int version() {
    if(versionDetected)
      return version;
    try {
      // The URL constructor throws MalformedURLException when no handler exists for the netdoc
      // protocol, which selects JDK102.
      new URL("netdoc", "java.sun.com", "index.html");
      version = JDK11;
    } catch(MalformedURLException e) {
      version = JDK102;
    }
    versionDetected = true;
    return version;
  }
  public static String name(int num) {
    switch(num) {
      case NS300: {
        return "Netscape 3.0";
      }
      case NS301: {
        return "Netscape 3.01";
      }
      case NS304: {
        return "Netscape 3.04";
      }
      case NS401: {
        return "Netscape 4.01";
      }
      case NS404: {
        return "Netscape 4.04";
      }
      case NS405: {
        return "Netscape 4.05";
      }
      case IENEW: {
        return "IE with new VM";
      }
      case APP102: {
        return "JDK 102";
      }
      case APP11: {
        return "JDK 11";
      }
      case IE401: {
        return "IE 4.01";
      }
      case NSOS2: {
        return "OS/2 Netscape";
      }
      // Also covers UNKNOWN.
      default: {
        return "Unknown";
      }
    }
  }
}
