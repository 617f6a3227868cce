/*
 * Stand-in for the page's JavaScript window that the browser's Java plug-in hands to an applet.
 * No registry serves the plug-in; the JDK's own jdk.jsobject module has no getWindow, so builds
 * and runs leave it out (--limit-modules java.desktop) and this class is used instead.
 * Only the members the activities call. eval prints each script on a line of its own to standard
 * output, so a run shows what the page was told. The page's SCORM calls keep, for the whole run,
 * what doLMSSetValue("key", value) stored, and doLMSGetValue("key") answers it ("" when unset).
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSObject {
    private static final Map<String, String> LMS = new HashMap<>();
    private static final Pattern SET = Pattern.compile("doLMSSetValue\\(\\s*\"([^\"]*)\"\\s*,\\s*(\"([^\"]*)\"|[^)]*?)\\s*\\)");
    private static final Pattern GET = Pattern.compile("doLMSGetValue\\(\\s*\"([^\"]*)\"\\s*\\)");

    public static JSObject getWindow(Applet applet) {
        return new JSObject();
    }

    /**
     * Ignores the name and returns a new JSObject, whereas the plug-in returns that property's
     * actual value.
     */
    public Object getMember(String name) {
        return new JSObject();
    }

    public Object eval(String script) {
        System.out.println(script);
        synchronized (LMS) {
            Matcher set = SET.matcher(script);
            if (set.matches()) {
                LMS.put(set.group(1), set.group(3) != null ? set.group(3) : set.group(2));
            }
            Matcher get = GET.matcher(script);
            return get.matches() ? LMS.getOrDefault(get.group(1), "") : null;
        }
    }
}
