/*
 * Keeps the client's phone state in step with call and SMS events and signals them to the player.
 * The call handlers set the ringing, in-call, caller and start-time fields in ClientData.
 * onClientTick reads the ringing flag every tick to play the ring sound. A toast is a text plus an
 * expiry time in ClientData, and toastActive decides whether it still shows. Message updates
 * compare the unread count with the previous one, so a sound and toast only follow a real
 * increase.
 */
package velmetia.rpworld.client;

import velmetia.rpworld.client.gui.PhoneBaseScreen;
import velmetia.rpworld.phone.CallEntry;
import velmetia.rpworld.phone.PhoneMessage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/** The phone's client-side state: ringing, toasts and SMS notifications. */
public final class PhoneClient {
    private PhoneClient() {}

    // Ticks between two rings of an incoming call.
    private static final int RING_PERIOD = 30;
    /**
     * A toast stays visible for 4000 ms after toast() is called.
     */
    private static final long TOAST_MS = 4000L;
    /**
     * The call log is cut back to this many entries, newest first.
     */
    private static final int LOG_LIMIT = 30;

    /**
     * Counts ticks while ringing; it is reset to 0 when not ringing, so a new call rings on its
     * very first tick.
     */
    private static int ringTick;
    /**
     * -1 means no message list has been seen yet, so the first update only records the count and
     * raises no SMS alert.
     */
    private static int lastUnread = -1;
    /**
     * Tells onEnded whether the ringing call was picked up, so it can tell a missed call from a
     * finished one.
     */
    private static boolean answered;

    /**
     * While a call is ringing, two bell notes at pitches 1.0 and 1.2 sound together whenever
     * ringTick is a multiple of RING_PERIOD: ticks 0, 30, 60 and so on.
     */
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Without a player (menus, loading), neither the tweaks nor the ringing run.
        if (mc.player == null) {
            return;
        }
        MtsTweaks.applyOnce();
        VoiceTweaks.applyOnce();
        if (ClientData.receivingCall) {
            if (ringTick % RING_PERIOD == 0) {
                sound(SoundEvents.NOTE_BLOCK_BELL.value(), 1.0F);
                sound(SoundEvents.NOTE_BLOCK_BELL.value(), 1.2F);
            }
            ringTick++;
        } else {
            ringTick = 0;
        }
    }

    /** A floating bubble in the corner of the screen, for a message without opening the app. */
    public static void toast(String text) {
        ClientData.phoneToast = text;
        ClientData.phoneToastUntil = System.currentTimeMillis() + TOAST_MS;
    }

    public static boolean toastActive() {
        // Visible only while the text is non-empty and the current time is before the stored
        // deadline.
        return !ClientData.phoneToast.isEmpty() && System.currentTimeMillis() < ClientData.phoneToastUntil;
    }

    public static void onIncoming(String caller) {
        ClientData.playerCalling = caller;
        ClientData.receivingCall = true;
        // Cleared so that hanging up before onConnected counts as a missed call.
        answered = false;
        toast("Входящий вызов: " + caller);
    }

    public static void onConnected(String partner) {
        ClientData.playerCalling = partner;
        ClientData.receivingCall = false;
        ClientData.inCall = true;
        ClientData.callStartedAt = System.currentTimeMillis();
        answered = true;
        sound(SoundEvents.NOTE_BLOCK_PLING.value(), 1.4F);
    }

    public static void onEnded() {
        // A missed-call toast appears only when the call was still ringing and had not been
        // answered.
        if (ClientData.receivingCall && !answered) {
            toast("Пропущенный вызов: " + ClientData.playerCalling);
        }
        ClientData.playerCalling = "";
        ClientData.receivingCall = false;
        ClientData.inCall = false;
        ClientData.callStartedAt = 0L;
        answered = false;
    }

    /** Puts a placed call at the head of the call log, keeping at most LOG_LIMIT entries. */
    public static void onCallPlaced(String name, int number) {
        // A new list is built and swapped in, so ClientData.callLog itself is never changed in
        // place.
        List<CallEntry> log = new ArrayList<>(ClientData.callLog);
        log.add(0, new CallEntry(name, number, CallEntry.OUT, System.currentTimeMillis()));
        // With 30 entries, adding one makes 31, and subList keeps indices 0 to 29, dropping the
        // oldest.
        ClientData.callLog = log.size() > LOG_LIMIT ? log.subList(0, LOG_LIMIT) : log;
    }

    public static void onMessagesUpdated(List<PhoneMessage> messages) {
        int unread = 0;
        for (PhoneMessage m : messages) {
            if (!m.read) {
                unread++;
            }
        }
        // Example: lastUnread 2 and three unread now gives a pling and a toast; going from 3
        // unread to 1 only updates the counts.
        if (lastUnread >= 0 && unread > lastUnread) {
            PhoneMessage last = newest(messages);
            sound(SoundEvents.NOTE_BLOCK_PLING.value(), 1.8F);
            toast("Новое SMS" + (last == null ? "" : " от " + last.from));
        }
        lastUnread = unread;
        ClientData.unreadSms = unread;
    }

    /**
     * Elapsed time as minutes and seconds since onConnected; 125 s gives "02:05". Minutes are not
     * wrapped into hours, so 3700 s gives "61:40".
     */
    public static String callDuration() {
        if (ClientData.callStartedAt <= 0L) {
            return "00:00";
        }
        long sec = (System.currentTimeMillis() - ClientData.callStartedAt) / 1000L;
        return String.format("%02d:%02d", sec / 60L, sec % 60L);
    }

    public static boolean phoneOpen() {
        return Minecraft.getInstance().screen instanceof PhoneBaseScreen;
    }

    private static PhoneMessage newest(List<PhoneMessage> messages) {
        // Scans from the end, so the unread message latest in list order is the one named in the
        // toast.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (!messages.get(i).read) {
                return messages.get(i);
            }
        }
        return null;
    }

    private static void sound(SoundEvent event, float pitch) {
        // forUI plays a non-positional interface sound at the given pitch.
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(event, pitch));
    }
}
