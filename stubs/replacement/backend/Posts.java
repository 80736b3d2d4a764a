// Replacement for the app's backend server (the Xilin HTTP API): placeholder.
package replacement.backend;

final class Posts extends Family {
    Posts(BackendServer srv) {
        super(srv);
    }

    @Override
    void register() {
    }
}
