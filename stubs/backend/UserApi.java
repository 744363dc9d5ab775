/*
 * Part of the backend replacement (see Backend): the handlers of the app's account (login, registration, codes, phone binding) paths.
 */
package backend;

class UserApi {

    static void register(Backend b) {
    }
}
