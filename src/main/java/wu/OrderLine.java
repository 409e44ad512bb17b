package wu;

import wl.t;
import wl.OrderItem;

class OrderLine implements OrderItem {
  Product product;
  int quantity;
  Order context;

  public float getListPrice() {
    return product.getPrice();
  }

  public Object getProduct() {
    return product;
  }

  public String getId() {
    return product.getId();
  }

  public OrderLine(Order context, Product p, int q) {
    product = p;
    quantity = q;
    this.context = context;
  }

  public int getQuantity() {
    return quantity;
  }

  public void setQuantity(int q) {
    quantity = q;
  }

  public float getTax() {
    return product.getTax();
  }

  /**
   * Line total after the percentage cut in getPrice(). getListTotal() gives the total at list
   * price.
   */
  public float getTotal() {
    return getPrice() * getQuantity();
  }

  public float getPrice() {
    float price = product.getPrice();

    // The t.discount result is taken as a percentage off the price: price 20 with 15 gives
    // 20 - 3 = 17.
    return price
      - (float) (price * t.discount(context.getListTotal(), context.getItemCount()) / 100.0);
  }

  public boolean ŕ() {
    return false;
  }

  public float getListTotal() {
    return getListPrice() * getQuantity();
  }

  public String getName() {
    return product.getName();
  }
}
