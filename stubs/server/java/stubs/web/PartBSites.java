/*
 * Stand-in site endpoints for part B of the app's jobs (see SiteServer).
 */
package stubs.web;

import java.io.IOException;

final class PartBSites implements SiteServer.Handler {
    private final Catalog catalog;

    PartBSites(Catalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public boolean handle(SiteServer.Request request, SiteServer.Response response) throws IOException {
        return false;
    }
}
