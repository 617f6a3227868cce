/*
 * Stand-in for the web browser's Java plug-in, which no registry serves: it hosts one activity
 * applet as its page would, so the activities can be run and tested.
 *   java --limit-modules java.desktop -cp target/classes AppletHost <AppletClass> <activityFolder> [width height]
 * The applet class comes from a class loader whose first entry is the activity folder, so that
 * parametros.cfg and the pictures and sounds beside it are found; the folder is also the code
 * base and the document base. showDocument, showStatus and each sound played are printed to
 * standard output, as the page's JavaScript calls are by netscape.javascript.JSObject.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletHost implements AppletStub, AppletContext {
    private final Applet applet;
    private final URL folder;
    private Frame frame;

    public AppletHost(Applet applet, File folder) {
        this.applet = applet;
        try {
            this.folder = folder.getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2 && args.length != 4) {
            System.err.println("usage: AppletHost <AppletClass> <activityFolder> [width height]");
            System.exit(2);
        }
        int width = args.length == 4 ? Integer.parseInt(args[2]) : 800;
        int height = args.length == 4 ? Integer.parseInt(args[3]) : 600;
        AppletHost host = open(args[0], new File(args[1]), width, height);
        host.frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                System.exit(0);
            }
        });
    }

    /** Loads, initialises, shows and starts the applet, in the plug-in's order. */
    public static AppletHost open(String appletClass, File folder, int width, int height) throws Exception {
        Applet applet = (Applet) new FolderFirstLoader(folder).loadClass(appletClass)
                .getDeclaredConstructor().newInstance();
        AppletHost host = new AppletHost(applet, folder);
        host.frame = new Frame(appletClass);
        host.frame.add(applet);
        host.frame.addNotify();
        host.appletResize(width, height);
        host.frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                host.close();
            }
        });
        applet.setStub(host);
        applet.init();
        host.frame.setVisible(true);
        applet.start();
        applet.requestFocus();
        return host;
    }

    public Applet getApplet() {
        return applet;
    }

    public void close() {
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    /**
     * Always true here; in the plug-in an applet is active only from just before start to just
     * before stop.
     */
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return folder;
    }

    public URL getCodeBase() {
        return folder;
    }

    /**
     * Always null here, where the plug-in gives the applet tag's param values.
     */
    public String getParameter(String name) {
        return null;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setSize(width, height);
        if (frame != null) {
            Insets insets = frame.getInsets();
            frame.setSize(width + insets.left + insets.right, height + insets.top + insets.bottom);
            frame.validate();
        }
    }

    public AudioClip getAudioClip(URL url) {
        AudioClip clip = Applet.newAudioClip(url);
        return new AudioClip() {
            public void play() {
                System.out.println("play " + url);
                clip.play();
            }

            public void loop() {
                System.out.println("loop " + url);
                clip.loop();
            }

            public void stop() {
                clip.stop();
            }
        };
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url + " " + target);
    }

    public void showStatus(String status) {
        System.out.println("showStatus " + status);
    }

    /**
     * Keeps nothing, and getStream gives null, where the plug-in's context stores the stream under
     * its key.
     */
    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }

    /** The activity folder first, then the class path; the page's window stays shared. */
    static class FolderFirstLoader extends URLClassLoader {
        FolderFirstLoader(File folder) throws MalformedURLException {
            super(new URL[] {folder.getAbsoluteFile().toURI().toURL()}, AppletHost.class.getClassLoader());
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                addURL(new File(entry).getAbsoluteFile().toURI().toURL());
            }
        }

        protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null && !name.startsWith("java") && !name.startsWith("netscape.")
                    && !name.equals(AppletHost.class.getName())) {
                try {
                    loaded = findClass(name);
                } catch (ClassNotFoundException e) {
                    loaded = null;
                }
            }
            return loaded != null ? loaded : super.loadClass(name, resolve);
        }

        public URL getResource(String name) {
            URL url = findResource(name);
            return url != null ? url : super.getResource(name);
        }
    }
}
