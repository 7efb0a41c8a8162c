package net.zensatec.accessor;

import java.util.UUID;

/**
 * Given to fishing bobbers by FishingBobberEntityMixin: the id of the rod that cast them (unstable activation)
 * and the mark that lets vanilla remove them again.
 */
public interface OrbitalHookAccessor {
    /**
     * Null for hooks cast under vanilla activation; those keep vanilla removal.
     */
    UUID orbital$getRodUUID();

    void orbital$setRodUUID(UUID rodUUID);

    void orbital$markForRemoval();
}
