package ilab.webshop.plugin;

/**
  This is the interface that a plugin
  should implement.
 */
public interface PlugIn {
  /**
    Starts the execution of the plugin
    giving it kernel that can be used for
    specific plugin requests.
   */
  boolean start(PluginKernel Kernel, String name);
}
