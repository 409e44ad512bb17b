/*
 * Runs the shop front panel, either as an applet of its own or driven by a host applet whose
 * parameters and context it uses. init calls setup to build core and read settings, then lays out
 * a language choice when more than one language is known, user and password fields when t.login is
 * set, the enter button and a status line. start spawns a thread whose run loads the catalog and
 * only then enables the button. Pressing it, after a password check when one is needed, calls
 * openShop, which builds the shop window once and shows it. param depends on core, so setup must
 * run before anything that reads parameters.
 */
import ilab.awt.BagPanel;
import ilab.awt.BorderedPanel;
import ilab.awt.CommandHandler;
import ilab.awt.Icons;
import ilab.awt.MenuFrame;
import ilab.awt.XPanel;
import ilab.unicode.UButton;
import ilab.unicode.ULabel;
import ilab.unicode.UTextField;
import ilab.util.Debug;
import ilab.util.Lang;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Toolkit;

import wl.AccountWindow;
import wl.EntryApplet;
import wl.ShopCgi;
import wl.t;

import wu.ShopPanel;

public class ShopButton extends Applet implements Runnable,CommandHandler,EntryApplet {
    UTextField statusField;
    UButton enterButton;
    Choice languageChoice;
    BorderedPanel borderedPanel;
    t core;
    String language,title;
    Color backgroundColor;
    UTextField userField,passwordField;
    final static String TEXT_CONST = "\u0426\u0435\u043D\u0430";
    String languages[];
    /**
     * Source of parameters, applet context and status bar; it is the applet itself when no host is
     * given.
     */
    Applet host;
    Thread thread;
    ThreadGroup threadGroup;
    boolean finished, stopped;
    MenuFrame frame;
    ShopPanel shopPanel;
    AccountWindow loginDialog;

    String errorMessage;

    public void stop() {
        stopped = true;
        finished = true;
    }

    /**
     * Icon paths are relative to the base given to Icons in setup. Icons.add ignores codes already
     * registered, so repeated calls load nothing new.
     */
    public void addIcons() {
        Icons.add("group.open.marked", "../wsicons/bOpenTree.gif");
        Icons.add("group.close.marked", "../wsicons/bClosedTree.gif");
        Icons.add("item.ordered", "../wsicons/bmark.gif");
        Icons.add("folder.open", "../wsicons/TreeOpen.gif");
        Icons.add("folder.close","../wsicons/TreeClosed.gif");
        Icons.add("leaf.none", "../wsicons/nomark.gif");
        Icons.add("speaker", "../wsicons/speaker.gif");
    }

    public ShopButton(Applet host) {
        System.out.println(t.runtimeInfo());
        // The no-argument constructor passes null, which makes the applet its own host.
        if (host == null) host=this;
        this.host = host;
        // Widgets are created here because setup, run from init before any layout, may already
        // write to statusField through error.
        statusField = new UTextField();
        userField = new UTextField();
        passwordField = new UTextField();
        enterButton = new UButton("");
        languageChoice = new Choice();
        statusField.setEditable(false);
        passwordField.setEchoCharacter('*');
        Debug.debug(true);
    }

    public ShopButton() {
        this(null);
    }

    /**
     * Blue text marks progress, while error uses red.
     */
    void info(String msg) {
        statusField.setForeground(Color.blue);
        statusField.setText(Lang.str(msg));
    }

    /**
     * openShop runs first so that shopPanel exists before orderProduct is called.
     */
    public void open(String id, int count) {
        openShop();
        shopPanel.orderProduct(id, count);
    }

    public void openShop() {
        try {
            info("Preparing...");
            String l = language;
            // init sets language only when there is a single language; otherwise the Choice
            // selection is used.
            if (l==null) l=languageChoice.getSelectedItem();
            Lang.language(l);

            Lang.currency(param("CURRENCY","US"));
            info("Preparing...");
            // The window and shop panel are built only on the first call; later calls just show
            // and repack the same frame.
            if(frame == null) {
                frame = new MenuFrame("WebShop v3.40 (c) 1998 Acme");
                frame.background(Icons.image("main.back"));
                shopPanel = new ShopPanel(host,core,frame,loginDialog);
                frame.setTitle(param("SHOPTITLE","WebShop v3.40 (c) 1998 Acme"));
                setLayout(new BorderLayout());
                frame.add("Center",shopPanel);
                Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                frame.pack();
                Dimension size = frame.size();
                // Centers the window: a 600x400 frame on a 1024x768 screen moves to (212, 184).
                int x = (screen.width - size.width)/2;
                int y = (screen.height - size.height)/2;
                frame.move(x,y);
            };
            frame.show();
            frame.invalidate();
            frame.pack();
            info("Ready");
        }
        catch (Throwable e) {
            // Failures are only printed, and the status line keeps its last text.
            System.out.println("EXCEPTION: "+e);
            e.printStackTrace();
        }
    }

    public void command(Object from, int command, String arg) {
    }

    /**
     * Order matters: t.setBases and the icon base come before core is built, and core must exist
     * before param can fall back to core.get. Any failure is reported through error() and gives
     * false.
     */
    public boolean setup() {
        try {
            t.setBases(host);
            Icons.applet(host,t.codeBase);
            core = new t(host,"WebShop");
            Lang.base(t.codeBase,"../langs/");
            addIcons();
            String co = param("BACKGROUND",null);
            title = param("TEXT","Acme WebShop v3.40");
            // A BACKGROUND parameter overrides t.background.
            backgroundColor = (co==null) ?  t.background : t.color(co);
            // Either a LANGUAGE parameter, or an empty list from core.list (which forces
            // "English"), leaves a single entry, so init then hides the Choice.
            String l = host.getParameter("LANGUAGE");
            languages = core.list("LANGUAGE");
            if(languages.length == 0) l = "English";
            if (l != null) {
                languages = new String[1];
                languages[0] = l;
            }
            // The result of core.isRead() decides success; run checks it again before loading.
            return core.isRead();
        }
        catch (Throwable e) {
            error("" + e);
            return false;
        }
    }

    public void start() {
        // Each call starts a fresh thread running run.
        thread = new Thread(this);
        thread.start();
    }

    void unregister() {
        ShopCgi reg = t.shopCgi();
        reg.run("UNREGISTER");
        // The error text is printed whether or not the call worked.
        System.out.println("Unregister: "+reg.getError());
    }

    /**
     * A tag on the host page wins; otherwise core.get supplies the value or def. Because of that,
     * this works only after setup has built core.
     */
    String param(String tag, String def) {
        String value = host.getParameter(tag);
        if (value==null) value=core.get(tag,def);
        return value;
    }

    /**
     * When t.login is set, the credentials are checked by loginDialog.login before the shop opens.
     * The dialog is created on first use and then reused.
     */
    public boolean action(Event e, Object arg) {
        // Any UButton target counts here; enterButton is the only UButton this class places in its
        // panel.
        if (e.target instanceof UButton) {
            if (t.login) {
                if (loginDialog == null) {
                    loginDialog = new AccountWindow(core,null,true);
                    loginDialog.background(Icons.image("background"));
                }
                String user = userField.getText().trim();
                String pass = passwordField.getText().trim();
                // A rejected login shows the error and consumes the event without opening the
                // shop.
                if (!loginDialog.login(user,pass)) {
                    error("Sorry, wrong password");
                    return true;
                }
            };
            finished = true;
            openShop();
            return true;
        }
        else return super.action(e,arg);
    }

    public void error(String msg) {
        statusField.setForeground(Color.red);
        statusField.setText(Lang.str(msg));
        errorMessage = msg;
    }

    /**
     * When core.isRead() is false, the status bar shows the errorMessage recorded by setup.
     */
    public void run() {
        if (!core.isRead()) {
            host.showStatus(errorMessage);
            return;
        }
        try {
            // When t.Ħ() returns false, the thread ends quietly and the button stays disabled.
            if (!t.Ħ()) return;
            info("Loading...");
            core.loadCatalog();
            info("Ready");
            // The button becomes usable only after the catalog has loaded; on an exception it
            // stays disabled and the message shows in red.
            enterButton.enable();
        }
        catch (Throwable e) {
            e.printStackTrace();
            error(e.getMessage());
        }
    }

    public void init() {
        if (host == null) host=this;
        // Registers this instance so that Buy applets on the page reuse it instead of building
        // another shop.
        Buy.shop = this;
        // A failed setup has shown its error; the panel is still built, with one language.
        if (!setup() && languages == null) languages = new String[] {"English"};
        BagPanel statusPanel= new BagPanel(true);
        // With several languages the user picks one from the Choice; with one, language is fixed
        // and openShop uses it directly.
        if (languages.length>1) {
            statusPanel.add(languageChoice,BagPanel.LAST,1.);
            for (int i=0; i<languages.length; i++)
                languageChoice.addItem(languages[i]);
        }
        else language = languages[0];
        if (t.login) {
            ULabel u = new ULabel("User:");
            ULabel p = new ULabel("Password:");
            // Labels take one cell with no horizontal weight, and each field fills the rest of its
            // row.
            statusPanel.add(u,1,0.);
            statusPanel.add(userField,BagPanel.LAST,1.);
            statusPanel.add(p,1,0.);
            statusPanel.add(passwordField,BagPanel.LAST,1.);
            enterButton.setLabel("Login");
        };
        statusPanel.add(enterButton,BagPanel.LAST,1.);
        // An empty XPanel with weights 1,1 takes up the spare space, so the status field sits at
        // the bottom.
        statusPanel.add(new XPanel(),BagPanel.LAST,1,1.,1.);
        statusPanel.add(statusField,BagPanel.LAST,1.);
        borderedPanel = new BorderedPanel(statusPanel,"Loading...");
        borderedPanel.setBackground(t.background);
        setLayout(new BorderLayout());
        this.add("Center",borderedPanel);
        // Disabled until run has loaded the catalog.
        enterButton.disable();
        // Replaces the t.background set just above with the colour chosen in setup.
        borderedPanel.setBackground(backgroundColor);
        borderedPanel.showTitle(title);
        // BUTTONTEXT overrides the default label, which depends on whether a login is required.
        enterButton.setLabel(param("BUTTONTEXT",t.login ? "Login" : "Enter Shop"));
    }

    public boolean handleEvent(Event e) {
        return super.handleEvent(e);
    }
}
