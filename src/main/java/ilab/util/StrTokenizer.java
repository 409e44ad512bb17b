/*
 * Splits a line into words separated by spaces or tabs, all in the constructor. next() then hands
 * them out in order, while countTokens() counts every word, read or not.
 */
package ilab.util;

import java.util.Vector;

public class StrTokenizer {
  String line;
  int pos, len;
  Vector tokens = new Vector();
  int no;
  public int countTokens() {
    return tokens.size();
  }
  public String get() {
    int istop, next;
    while((pos < len) && 
          ((line.charAt(pos) == ' ') || (line.charAt(pos) == '\t'))
         )
      pos++;
    if(pos >= len)
      return null; // finish
    istop = pos;
    // A token that opens with a double quote runs to the next quote and may hold blanks, so the
    // line a "b c" d gives a, b c and d.
    if(line.charAt(pos) == '"') {
      // quoted token: skip the quotes themselves
      istop++;
      pos++;
      while((istop < len) && (line.charAt(istop) != '"'))
        istop++;
      // Steps past the closing quote; if there is none, pos ends beyond len and the next get()
      // returns null.
      next = istop + 1;
    } else {
      while((istop < len) &&
            (line.charAt(istop) != ' ') && (line.charAt(istop) != '\t')
           )
        istop++;
      next = istop;
    }
    String s = line.substring(pos, istop);
    pos = next;
    return s;
  }
  public boolean hasMoreTokens() {
    return no < tokens.size() ? true : false;
  }
  public String next() {
    if(no >= tokens.size()) // out of range
      return null;
    return (String) tokens.elementAt(no++);
  }
  public StrTokenizer(String s) {
    line = s;
    len = line.length();
    pos = 0;
    String s1;
    while((s1 = get()) != null)
      tokens.addElement(s1);
  }
}
