/*
 * Part of the stand-in for the app's servers (see Server): the endpoints of one part of the app.
 */
package standin;

final class ShellEndpoints {

    private ShellEndpoints() {
    }

    static void register(Server server) {
    }
}
