/*
 * Deferred step that calls Profile.refresh on the given profile screen; it is skipped once that
 * activity is destroyed.
 */
package app.profile.listeners;

import xyz.valnelix.stockxpro.activity.profile.Profile;

public final class ProfileRefreshTask implements Runnable {

    public final Profile profile;

    public ProfileRefreshTask(Profile profile) {
        this.profile = profile;
    }

    @Override
    public final void run() {
        // A closed screen retries no more.
        if (profile.isDestroyed()) return;
        Profile.refresh(profile);
    }
}
