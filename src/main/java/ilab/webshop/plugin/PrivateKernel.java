package ilab.webshop.plugin;

import java.net.URL;

/**
  This is the interface because it specifies
  available functions to make requests on Kernel by PlugIns.
 */
public interface PrivateKernel {
  /**
   * Supplied by the host. Plugins reach these calls only through PluginKernel.
   */
  void msg(String msg);
  Object command(String name, Object[] args);
  URL ConfigURL();
  String price(float price);
  String localize(String key);
  String username();
  void err(String message);
  void username(String name);
  void ClearOrder();
  void addToOrder(String name, float price, int count);
  URL baseURL();
}
