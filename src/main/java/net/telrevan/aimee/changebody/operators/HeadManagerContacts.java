package net.telrevan.aimee.changebody.operators;

import com.raltanor.renders.BaseClientProvider;

/**
 * The heads of contacts: kept apart from the own heads, in the contacts provider's paths.
 */
public class HeadManagerContacts extends HeadManager {
    private static HeadManagerContacts instance;

    public static synchronized HeadManagerContacts getInstance() {
        if (instance == null) {
            instance = new HeadManagerContacts();
        }
        return instance;
    }

    /** The same heads logic as the own heads, in the contacts provider's paths. */
    @Override
    protected BaseClientProvider clientProvider() {
        return MCRenderClientProviderContacts.renderClientProvider;
    }
}
