package wu;

import wl.t;
import wl.x;

class OrderLine implements x {
  Product product;
  int quantity;
  u context;

  public float Ŕ() {
    return product.getPrice();
  }

  public Object Ŝ() {
    return product;
  }

  public String Ŗ() {
    return product.getId();
  }

  public OrderLine(u context, Product p, int q) {
    product = p;
    quantity = q;
    this.context = context;
  }

  public int Œ() {
    return quantity;
  }

  public void œ(int q) {
    quantity = q;
  }

  public float ř() {
    return product.getTax();
  }

  /**
   * Line total after the percentage cut in ś(). Ř() gives the total at list price.
   */
  public float ŗ() {
    return ś() * Œ();
  }

  public float ś() {
    float price = product.getPrice();

    // The t.discount result is taken as a percentage off the price: price 20 with 15 gives
    // 20 - 3 = 17.
    return price - (float) (price * t.discount(context.ā(), context.Ċ()) / 100.0);
  }

  public boolean ŕ() {
    return false;
  }

  public float Ř() {
    return Ŕ() * Œ();
  }

  public String Ś() {
    return product.getName();
  }
}
