/*
 * Adds the SASL mechanisms named in the "sasl.mechs" property to Openfire's supported list when
 * the plugin starts. When the plugin is unloaded, it removes every mechanism outside a fixed
 * built-in set. Both phases work through the static mechanism set held by SASLAuthentication.
 * GSSAPI gets an extra check after the removal loop.
 */
package net.za.darkskies.openfire.plugin;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.jivesoftware.openfire.container.Plugin;
import org.jivesoftware.openfire.container.PluginManager;
import org.jivesoftware.openfire.net.SASLAuthentication;
import org.jivesoftware.util.JiveGlobals;
import org.jivesoftware.util.Log;

public class SASLMechanismsPlugin implements Plugin {

    public void initializePlugin(PluginManager manager, File pluginDirectory) {
        // Add the plugin customized sasl mechanisms.
        Set<String> mechs = SASLAuthentication.getSupportedMechanisms();
        String mechNames = JiveGlobals.getProperty("sasl.mechs");
        if (mechNames != null) {
            // Names may be separated by spaces, commas or other whitespace, so "FOO, BAR" yields
            // FOO and BAR, and an empty property yields nothing.
            StringTokenizer st = new StringTokenizer(mechNames, " ,\t\n\r\f");
            while (st.hasMoreTokens()) {
                String s = st.nextToken();
                // Names already in the set fetched at the start are skipped, so no add call is
                // made for them.
                if (!mechs.contains(s)) {
                    Log.debug("SASLMechanismsPlugin: Added " + s + " to mech list");
                    SASLAuthentication.addSupportedMechanism(s);
                }
            }
        }
    }

    public void destroyPlugin() {
        // Remove every mechanism that is not one of the built-in ones.
        Set<String> mechs = SASLAuthentication.getSupportedMechanisms();
        // The loop walks a snapshot because removeSupportedMechanism changes the set while it is
        // being iterated.
        Set<String> copy = new HashSet<String>(mechs);
        for (String s : copy) {
            if (s.equals("ANONYMOUS") ||
                s.equals("PLAIN") ||
                s.equals("DIGEST-MD5") ||
                s.equals("CRAM-MD5") ||
                s.equals("GSSAPI") ||
                s.equals("EXTERNAL") ||
                s.equals("JIVE-SHAREDSECRET")) {
                continue;
            }
            Log.debug("SASLMechanismsPlugin: Removed " + s + " from mech list");
            SASLAuthentication.removeSupportedMechanism(s);
        }
        // GSSAPI survives the loop and is removed only if either property is unset. For example,
        // if sasl.mechs is set but sasl.gssapi.config is missing, GSSAPI is dropped.
        if (copy.contains("GSSAPI") &&
            (JiveGlobals.getProperty("sasl.mechs") == null || JiveGlobals.getProperty("sasl.gssapi.config") == null)) {
            Log.debug("SASLMechanismsPlugin: Removed GSSAPI from mech list");
            SASLAuthentication.removeSupportedMechanism("GSSAPI");
        }
    }
}
