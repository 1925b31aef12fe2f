/*
 * Drives the plugin's start and stop directly and checks which mechanisms SASLAuthentication
 * reports. JiveGlobals settings are static and shared by both tests, so a property one test sets
 * stays set unless it is deleted.
 */
package net.za.darkskies.openfire.plugin;

import static org.junit.Assert.*;

import java.io.File;

import org.jivesoftware.openfire.container.PluginManager;
import org.jivesoftware.openfire.net.SASLAuthentication;
import org.jivesoftware.util.JiveGlobals;
import org.junit.Test;

public class SASLMechanismsPluginTest {

    private final SASLMechanismsPlugin plugin = new SASLMechanismsPlugin();

    static {
        // Runs once when the class loads, before any test, so JiveGlobals reads the stubs
        // directory.
        JiveGlobals.setHomeDirectory("stubs");
    }

    @Test
    public void startAddsAndStopRemoves() {
        JiveGlobals.setProperty("sasl.mechs", "PLAIN NTLM");
        plugin.initializePlugin(new PluginManager(new File(".")), new File("."));
        assertTrue(SASLAuthentication.getSupportedMechanisms().contains("PLAIN"));
        assertTrue(SASLAuthentication.getSupportedMechanisms().contains("NTLM"));
        plugin.destroyPlugin();
        // The exact list string requires that only PLAIN of the two configured mechanisms is left
        // after stop.
        assertEquals("[PLAIN]", SASLAuthentication.getSupportedMechanisms().toString());
    }

    @Test
    public void stopKeepsGssapiOnlyWhenConfigured() {
        JiveGlobals.setProperty("sasl.gssapi.config", "gss.conf");
        JiveGlobals.setProperty("sasl.mechs", "GSSAPI");
        // Stop runs without a prior start; with the GSSAPI config set, GSSAPI must remain.
        plugin.destroyPlugin();
        assertTrue(SASLAuthentication.getSupportedMechanisms().contains("GSSAPI"));
        // With sasl.mechs gone, the second stop must drop GSSAPI.
        JiveGlobals.deleteProperty("sasl.mechs");
        plugin.destroyPlugin();
        assertFalse(SASLAuthentication.getSupportedMechanisms().contains("GSSAPI"));
        // Deleted so the GSSAPI config does not carry into other tests.
        JiveGlobals.deleteProperty("sasl.gssapi.config");
    }
}
