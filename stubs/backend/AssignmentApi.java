/*
 * Part of the backend replacement (see Backend): the handlers of the app's assignments paths.
 */
package backend;

class AssignmentApi {

    static void register(Backend b) {
    }
}
