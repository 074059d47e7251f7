/*
 * Holds the last car list and price received from the server, plus a status message that expires
 * on its own.
 */
package velmetia.rpworld.client;

import velmetia.rpworld.network.CarsPayload;

import java.util.List;

/** Зеркало CarsPayload на клиенте. */
public final class CarsData {
    public static List<CarsPayload.Car> cars = List.of();
    public static int price = 500;
    public static String status = "";
    public static long statusUntil;

    private CarsData() {}

    public static void accept(CarsPayload p) {
        cars = p.cars();
        price = p.price();
        // An empty status leaves the previous message and its deadline untouched.
        if (!p.status().isEmpty()) {
            status = p.status();
            statusUntil = System.currentTimeMillis() + 6000; // показываем несколько секунд
        }
    }

    /**
     * Example: a status accepted at time t is returned until t + 5999 ms, and from t + 6000 ms on
     * it reads as empty.
     */
    public static String status() {
        return System.currentTimeMillis() < statusUntil ? status : "";
    }
}
