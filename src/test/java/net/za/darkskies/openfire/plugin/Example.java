/*
 * Runs the plugin once without a live server, against settings from the stubs home directory, and
 * prints the SASL mechanism set after initializePlugin and again after destroyPlugin so the two
 * can be compared.
 */
package net.za.darkskies.openfire.plugin;

import java.io.File;

import org.jivesoftware.openfire.container.PluginManager;
import org.jivesoftware.openfire.net.SASLAuthentication;
import org.jivesoftware.util.JiveGlobals;

// Does Openfire's part: sets sasl.mechs, starts and stops the plugin.
public class Example {

    public static void main(String[] args) {
        JiveGlobals.setHomeDirectory("stubs");
        // With no argument, sasl.mechs is left as it already stands.
        if (args.length > 0) {
            JiveGlobals.setProperty("sasl.mechs", args[0]);
        }
        File dir = new File(".");
        SASLMechanismsPlugin plugin = new SASLMechanismsPlugin();
        plugin.initializePlugin(new PluginManager(dir), dir);
        System.out.println("Started: " + SASLAuthentication.getSupportedMechanisms());
        plugin.destroyPlugin();
        System.out.println("Stopped: " + SASLAuthentication.getSupportedMechanisms());
    }
}
