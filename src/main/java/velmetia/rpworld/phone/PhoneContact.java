package velmetia.rpworld.phone;

/** Contact du carnet téléphonique. */
public class PhoneContact {
    /**
     * All fields are public and mutable. Strings start null, number zero, service false.
     */
    public String name;
    public String owner;
    public int number;
    /** Vrai si c'est un numéro de service. */
    public boolean service;
}
