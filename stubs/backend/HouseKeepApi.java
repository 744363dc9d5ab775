/*
 * Part of the backend replacement (see Backend): the handlers of the app's housekeeping addresses, orders and payment paths.
 */
package backend;

class HouseKeepApi {

    static void register(Backend b) {
    }
}
