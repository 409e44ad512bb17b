/*
 * Wraps a PrivateKernel and forwards each call to it unchanged, so plugins call this class rather
 * than the kernel interface.
 */
package ilab.webshop.plugin;

import java.net.URL;

public class PluginKernel {
  /**
   * Set only by a constructor and never replaced.
   */
  PrivateKernel ker;
  public void msg(String message) {
    ker.msg(message);
  }
  public Object command(String name, Object[] args) {
    return ker.command(name, args);
  }
  /**
   * With no kernel, ker stays null and every forwarding method throws NullPointerException.
   */
  public PluginKernel() {
    this(null);
  }
  public PluginKernel(PrivateKernel ker) {
    this.ker = ker;
  }
  public URL ConfigURL() {
    return ker.ConfigURL();
  }
  public String price(float price) {
    return ker.price(price);
  }
  public String localize(String key) {
    return ker.localize(key);
  }
  public String username() {
    return ker.username();
  }
  public void err(String message) {
    ker.err(message);
  }
  public void username(String name) {
    ker.username(name);
  }
  public void ClearOrder() {
    ker.ClearOrder();
  }
  public void addToOrder(String name, float price, int count) {
    ker.addToOrder(name, price, count);
  }
  public URL baseURL() {
    return ker.baseURL();
  }
}
