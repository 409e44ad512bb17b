/*
 * String helpers that build text by plain concatenation, so str("n", 3) gives n3.
 */
package ilab.util;

public class etc {
  public static String str(int number) {
    return "" + number;
  }
  public static String str(double number) {
    return "" + number;
  }
  public static String str(String name, int i) {
    return name + i;
  }
}
