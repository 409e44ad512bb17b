package wl;

/**
 * One line of an order.
 */
public interface x {
  float Ŕ();
  Object Ŝ();
  String Ŗ();
  int Œ();
  void œ(int q);
  float ř();
  float ŗ();
  float ś();
  boolean ŕ();
  float Ř();
  String Ś();
}
