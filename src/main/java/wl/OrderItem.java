/*
 * Gives the product, id, name, quantity and prices of one order line, and lets its quantity
 * change.
 */
package wl;

/**
 * One line of an order.
 */
public interface OrderItem {
  float getListPrice();
  Object getProduct();
  String getId();
  int getQuantity();
  void setQuantity(int q);
  float getTax();
  float getTotal();
  float getPrice();
  boolean ŕ();
  float getListTotal();
  String getName();
}
