/*
 * Serves as a global client-side store of player, phone, job, weather, vehicle and inventory
 * state, kept in public static fields that other client code reads and overwrites directly.
 * Nothing here synchronises or validates the values, so each field keeps its declared default
 * until some writer replaces it.
 */
package velmetia.rpworld.client;

import velmetia.rpworld.network.BackpackPayload;
import velmetia.rpworld.network.BandaPayload;
import velmetia.rpworld.network.CapturePayload;
import velmetia.rpworld.network.DeliveryPayload;
import velmetia.rpworld.network.EquipPayload;
import velmetia.rpworld.network.GatherPayload;
import velmetia.rpworld.network.GroundPayload;
import velmetia.rpworld.network.KeysPayload;
import velmetia.rpworld.phone.CallEntry;
import velmetia.rpworld.phone.PhoneContact;
import velmetia.rpworld.phone.PhoneMessage;
import velmetia.rpworld.shop.VehicleEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClientData {
	/**
	 * Starts at zero, so readers see a usable amount before any data arrives.
	 */
	public static BigDecimal money = BigDecimal.ZERO;
	public static String profession = "";
	public static String faction = "";
	public static int exp;
	public static int maxExp;
	public static int level = 0;
	public static int criminality = 0;
	public static int timesInPrison;
	public static int phoneNumber;
	public static String formattedPhoneNumber = "";
	public static String registerDate = "";
	public static boolean hasMilitaryId;
	public static String residence = "";
	public static String nation = "";
	public static String bio = "";
	public static String education = "";
	public static boolean harvestActive;
	public static String harvestTitle = "";
	public static int harvestPercent;
	public static int harvestLeft;
	public static int temperature;
	public static int weatherCode;
	public static boolean isDay = true;
	public static long cash;
	public static long bank;
	public static boolean weatherKnown;
	/**
	 * LinkedHashMap keeps its entries in insertion order for any code that iterates it.
	 */
	public static Map<String, String> terminal = new LinkedHashMap<>();
	public static String phoneToast = "";
	/**
	 * contacts, messages, callLog and vehicles start as mutable ArrayLists, so they can be
	 * appended to in place.
	 */
	public static List<PhoneContact> contacts = new ArrayList<>();
	public static List<PhoneMessage> messages = new ArrayList<>();
	public static long phoneToastUntil;
	/**
	 * When the current call started.
	 */
	public static long callStartedAt;
	/**
	 * Unread SMS count.
	 */
	public static int unreadSms;
	/**
	 * Call log entries.
	 */
	public static List<CallEntry> callLog = new ArrayList<>();
	public static List<VehicleEntry> vehicles = new ArrayList<>();
	public static String playerCalling = "";
	public static boolean contactCreationFailed;
	public static boolean receivingCall;
	public static boolean inCall;
	/**
	 * Daily reward state.
	 */
	public static int dailyRemaining;
	public static boolean dailyClaimed;
	public static int dailyReward;
	/**
	 * Hint feed.
	 */
	public static List<String> hints = List.of();
	/**
	 * Bar bonus lines and the time the list was set.
	 */
	public static List<String> barBonuses = List.of();
	/**
	 * Set when the class loads, so before any bonus list arrives the timestamp is the class-load
	 * time.
	 */
	public static long barBonusesAt = System.currentTimeMillis();
	public static List<String> chatChannels = List.of();
	/**
	 * banda, zone and delivery stay null until a payload is stored, so readers must check for
	 * null.
	 */
	public static BandaPayload banda;
	public static CapturePayload zone;
	public static DeliveryPayload delivery;
	public static String jobGuide;
	public static int jobMetres;
	public static boolean taxiDriving;
	public static boolean taxiOnLine;
	public static int taxiState;
	/**
	 * These nonzero defaults apply until other values are written here.
	 */
	public static int taxiPerKm = 250;
	public static int taxiBoarding = 300;
	public static int taxiDrivers;
	public static int taxiMetres;
	public static int taxiFare;
	public static List<String> taxiOrders = List.of();
	/**
	 * Null until the first gather payload is stored.
	 */
	public static GatherPayload gather;
	public static long gatherAt;
	/**
	 * Dropped items on the ground.
	 */
	public static List<GroundPayload.Drop> ground = List.of();
	/**
	 * Worn equipment.
	 */
	public static List<EquipPayload.Worn> equipment = List.of();
	/**
	 * Backpack cells.
	 */
	public static List<BackpackPayload.Cell> backpack = List.of();
	public static boolean backpackWorn;
	/** Ключи от машин. */
	public static List<KeysPayload.Key> keys = List.of();
	public static String keyPlate = "";
	public static String keyModel = "";
	/**
	 * Defaults to true; isDay is the only other boolean here that starts true.
	 */
	public static boolean keyOwned = true;
}
