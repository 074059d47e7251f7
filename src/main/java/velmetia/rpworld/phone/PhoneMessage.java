/*
 * Mutable SMS record whose read flag can change after creation.
 */
package velmetia.rpworld.phone;

/** Un SMS. */
public class PhoneMessage {
    public String from;
    public String text;
    public int number;
    public boolean read;
}
