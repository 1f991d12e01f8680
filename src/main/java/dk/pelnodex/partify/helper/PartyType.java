package dk.pelnodex.partify.helper;

/**
 * Is this device the owner of the party or just a guest?
 */

public enum PartyType {

    /**
     * Stored in preferences by ordinal, so the order of these values must not change. None is
     * ordinal 0 and is the default.
     */
    None,
    Owner,
    Guest
}
