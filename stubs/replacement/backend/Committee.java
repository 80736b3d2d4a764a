// Replacement for the app's backend server (the Xilin HTTP API): placeholder.
package replacement.backend;

final class Committee extends Family {
    Committee(BackendServer srv) {
        super(srv);
    }

    @Override
    void register() {
    }
}
