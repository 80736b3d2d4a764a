// Replacement for the app's backend server (the Xilin HTTP API): placeholder.
package replacement.backend;

final class Help extends Family {
    Help(BackendServer srv) {
        super(srv);
    }

    @Override
    void register() {
    }
}
