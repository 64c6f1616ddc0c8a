/*
 * Stand-in site endpoints for part E of the app's jobs (see SiteServer).
 */
package stubs.web;

import java.io.IOException;

final class PartESites implements SiteServer.Handler {
    private final Catalog catalog;

    PartESites(Catalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public boolean handle(SiteServer.Request request, SiteServer.Response response) throws IOException {
        return false;
    }
}
