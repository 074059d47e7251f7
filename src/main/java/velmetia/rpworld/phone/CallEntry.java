/*
 * Holds one immutable call-history record: a name, a number, a type code and a long time.
 */
package velmetia.rpworld.phone;

/** Entrée d'historique d'appels. */
public class CallEntry {
    /**
     * The type field takes one of these three codes.
     */
    public static final int OUT = 0, IN = 1, MISSED = 2;
    public final String name;
    public final int number;
    public final int type;
    public final long time;

    public CallEntry(String name, int number, int type, long time) {
        this.name = name;
        this.number = number;
        this.type = type;
        this.time = time;
    }
}
