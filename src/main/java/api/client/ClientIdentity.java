/*
 * Immutable holder for a package name, a module name and an allowed flag, each exposed through its
 * own getter.
 */
package api.client;

public final class ClientIdentity {
    public final String packageName;
    public final String moduleName;
    public final boolean allowed;

    public ClientIdentity(String packageName, String moduleName, boolean flag, int value, boolean allowed) {
        this.packageName = packageName;
        this.moduleName = moduleName;
        this.allowed = allowed;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final boolean isAllowed() {
        return this.allowed;
    }

    public final String getModuleName() {
        return this.moduleName;
    }
}
