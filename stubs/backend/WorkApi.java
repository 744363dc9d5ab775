/*
 * Part of the backend replacement (see Backend): the handlers of the app's services and the work area paths.
 */
package backend;

class WorkApi {

    static void register(Backend b) {
    }
}
