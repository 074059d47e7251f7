/*
 * Wires the mod's payloads into NeoForge and runs the client end of them. register pairs each
 * payload type with its codec and direction. Each server-to-client handler queues its work and
 * then writes into static client stores (ClientData, BusData, marker and waypoint classes) or
 * opens, refreshes or closes a screen. The public static helpers are the outbound half: client
 * code calls them to build a request payload and pass it to toServer, which tells the player when
 * the server cannot take it. Inbound screen handlers either update an open screen of the same type
 * in place or build a new one, and several leave an unrelated open screen alone.
 */
package velmetia.rpworld.network;

import velmetia.rpworld.client.AtmMarkers;
import velmetia.rpworld.client.AtmWaypoints;
import velmetia.rpworld.client.BarMusic;
import velmetia.rpworld.client.BizMarkers;
import velmetia.rpworld.client.BizWaypoints;
import velmetia.rpworld.client.BusData;
import velmetia.rpworld.client.CarPadMarkers;
import velmetia.rpworld.client.CarPadWaypoints;
import velmetia.rpworld.client.CarsData;
import velmetia.rpworld.client.CaseData;
import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.client.DeliveryWaypoint;
import velmetia.rpworld.client.DeliveryZones;
import velmetia.rpworld.client.DeskMarkers;
import velmetia.rpworld.client.FactionMarkers;
import velmetia.rpworld.client.FactionWaypoints;
import velmetia.rpworld.client.FinesData;
import velmetia.rpworld.client.FlatMarkers;
import velmetia.rpworld.client.FlatWaypoints;
import velmetia.rpworld.client.FlightManager;
import velmetia.rpworld.client.IdentityClient;
import velmetia.rpworld.client.MedicClient;
import velmetia.rpworld.client.PhoneClient;
import velmetia.rpworld.client.QuestData;
import velmetia.rpworld.client.RouteLine;
import velmetia.rpworld.client.ZoneMarkers;
import velmetia.rpworld.client.ZoneWaypoints;
import velmetia.rpworld.client.gui.ArmoryScreen;
import velmetia.rpworld.client.gui.AtmScreen;
import velmetia.rpworld.client.gui.BankDeskScreen;
import velmetia.rpworld.client.gui.BankScreen;
import velmetia.rpworld.client.gui.BarScreen;
import velmetia.rpworld.client.gui.BusScreen;
import velmetia.rpworld.client.gui.BusinessScreen;
import velmetia.rpworld.client.gui.CallingScreen;
import velmetia.rpworld.client.gui.CarRegScreen;
import velmetia.rpworld.client.gui.CaseScreen;
import velmetia.rpworld.client.gui.CharacterScreen;
import velmetia.rpworld.client.gui.FlatScreen;
import velmetia.rpworld.client.gui.FuelScreen;
import velmetia.rpworld.client.gui.IncomingCallScreen;
import velmetia.rpworld.client.gui.JobsScreen;
import velmetia.rpworld.client.gui.LicenseScreen;
import velmetia.rpworld.client.gui.PassportScreen;
import velmetia.rpworld.client.gui.PhoneScreen;
import velmetia.rpworld.client.gui.RenameScreen;
import velmetia.rpworld.client.gui.ScrapScreen;
import velmetia.rpworld.client.gui.ShowScreen;
import velmetia.rpworld.client.gui.TabHud;
import velmetia.rpworld.client.gui.TaxiScreen;
import velmetia.rpworld.client.gui.TrafficScreen;
import velmetia.rpworld.client.gui.TransportScreen;
import velmetia.rpworld.client.gui.VehiclesScreen;
import velmetia.rpworld.client.gui.ZoneScreen;
import velmetia.rpworld.client.xaero.XaeroZones;

import java.math.BigDecimal;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the mod's payloads and handles the client side of them.
 */
public final class RpWorldNetwork {

    /**
     * The class has only static members, so the private constructor keeps it from being
     * instantiated.
     */
    private RpWorldNetwork() {}

    /**
     * Sends {@code packet} to the server. If sending fails, the player is told
     * that the feature is unavailable on this server.
     */
    private static void toServer(CustomPacketPayload packet) {
        // Any Throwable is caught, not just exceptions, so a payload the connected server does not
        // accept cannot crash the screen or key handler that called a helper; the player gets a
        // notice instead.
        try {
            PacketDistributor.sendToServer(packet);
        } catch (Throwable t) {
            var mc = Minecraft.getInstance();
            // With no player, for example outside a world, the failure is dropped without any
            // message.
            if (mc.player != null) {
                // The true flag shows the text in the action bar above the hotbar instead of in
                // chat.
                mc.player.displayClientMessage(Component
                        .literal("§cЭта возможность недоступна: сервер не поддерживает её."), true);
            }
        }
    }

    /** Like toServer, but never noisy — for the silent auth handshake. */
    public static void sendAuth(AuthPayload p) {
        // This is the same send as toServer but without the player notice, so a server without the
        // handshake gives the player no error at all.
        try {
            PacketDistributor.sendToServer(p);
        } catch (Throwable ignored) {
            // Failures are ignored on purpose.
        }
    }

    /**
     * Called with NeoForge's payload registration event. Every inbound handler here routes its
     * work through ctx.enqueueWork, which runs it on the client's main thread, where Minecraft
     * screens and the static client stores are used.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // Channel version "1". optional() lets a client and a server connect even when one side
        // lacks these payloads; sending such a payload then fails, and toServer turns that failure
        // into a message.
        PayloadRegistrar r = event.registrar("1").optional();
        // Client → server handshake; nothing is handled on this side.
        r.playToServer(AuthPayload.TYPE, AuthPayload.CODEC, (p, ctx) -> {});
        // Money, level, passport and phone-number payloads only write ClientData fields; their
        // handlers are defined further down.
        r.playToClient(MoneyPayload.TYPE, MoneyPayload.CODEC, RpWorldNetwork::onMoney);
        r.playToClient(LevelPayload.TYPE, LevelPayload.CODEC, RpWorldNetwork::onLevel);
        r.playToClient(PassportPayload.TYPE, PassportPayload.CODEC, RpWorldNetwork::onPassport);
        r.playToClient(PassportViewPayload.TYPE, PassportViewPayload.CODEC, RpWorldNetwork::onPassportView);
        r.playToClient(PhoneNumberPayload.TYPE, PhoneNumberPayload.CODEC, RpWorldNetwork::onPhoneNumber);
        r.playToClient(PhoneS2CPayload.TYPE, PhoneS2CPayload.CODEC, RpWorldNetwork::onPhone);
        r.playToClient(ContactsPayload.TYPE, ContactsPayload.CODEC, RpWorldNetwork::onContacts);
        r.playToClient(MessagesPayload.TYPE, MessagesPayload.CODEC, RpWorldNetwork::onMessages);
        r.playToClient(CallsPayload.TYPE, CallsPayload.CODEC, RpWorldNetwork::onCalls);
        // The vehicle-shop payload both stores the list and opens the shop screen.
        r.playToClient(VehicleShopPayload.TYPE, VehicleShopPayload.CODEC, RpWorldNetwork::onVehicles);
        r.playToClient(DailyPayload.TYPE, DailyPayload.CODEC, RpWorldNetwork::onDaily);
        r.playToClient(WeatherPayload.TYPE, WeatherPayload.CODEC, RpWorldNetwork::onWeather);
        r.playToClient(TerminalPayload.TYPE, TerminalPayload.CODEC, RpWorldNetwork::onTerminal);
        r.playToClient(TransportMenuPayload.TYPE, TransportMenuPayload.CODEC, RpWorldNetwork::onTransportMenu);
        // Server-bound types get a no-op handler here so this side knows their codec and can send
        // them; they are only received by the server.
        r.playToServer(TransportActionPayload.TYPE, TransportActionPayload.CODEC, (p, ctx) -> {});
        r.playToServer(TerminalRequestPayload.TYPE, TerminalRequestPayload.CODEC, (p, ctx) -> {});
        r.playToClient(ArmoryPayload.TYPE, ArmoryPayload.CODEC, RpWorldNetwork::onArmory);
        r.playToServer(ArmoryRequestPayload.TYPE, ArmoryRequestPayload.CODEC, (p, ctx) -> {});
        r.playToClient(RenamePayload.TYPE, RenamePayload.CODEC, RpWorldNetwork::onRename);
        r.playToServer(RenameRequestPayload.TYPE, RenameRequestPayload.CODEC, (p, ctx) -> {});
        r.playToClient(QuestsPayload.TYPE, QuestsPayload.CODEC, RpWorldNetwork::onQuests);
        r.playToServer(QuestRequestPayload.TYPE, QuestRequestPayload.CODEC, (p, ctx) -> {});
        r.playToClient(FinesPayload.TYPE, FinesPayload.CODEC, RpWorldNetwork::onFines);
        r.playToServer(FinesRequestPayload.TYPE, FinesRequestPayload.CODEC, (p, ctx) -> {});
        r.playToClient(CarRegPayload.TYPE, CarRegPayload.CODEC, RpWorldNetwork::onCarReg);
        r.playToServer(CarRegRequestPayload.TYPE, CarRegRequestPayload.CODEC, (p, ctx) -> {});
        r.playToClient(ScrapPayload.TYPE, ScrapPayload.CODEC, RpWorldNetwork::onScrap);
        r.playToServer(ScrapRequestPayload.TYPE, ScrapRequestPayload.CODEC, (p, ctx) -> {});
        r.playToClient(KeysPayload.TYPE, KeysPayload.CODEC, RpWorldNetwork::onKeys);
        r.playToServer(KeysRequestPayload.TYPE, KeysRequestPayload.CODEC, (p, ctx) -> {});
        // The garage list goes straight into CarsData; no screen is opened here.
        r.playToClient(CarsPayload.TYPE, CarsPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> CarsData.accept(p)));
        r.playToServer(CarsRequestPayload.TYPE, CarsRequestPayload.CODEC, (p, ctx) -> {});
        // The desk marker list is replaced wholesale with the server's copy.
        r.playToClient(DesksPayload.TYPE, DesksPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() ->
                DeskMarkers.desks = p.desks()));
        r.playToClient(CasePayload.TYPE, CasePayload.CODEC, RpWorldNetwork::onCase);
        r.playToServer(CaseRequestPayload.TYPE, CaseRequestPayload.CODEC, (p, ctx) -> {});
        // The tab header, footer, online and max counts and player rows are handed to TabHud
        // together in one call.
        r.playToClient(TabPayload.TYPE, TabPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() ->
                TabHud.accept(p.title(), p.subtitle(),
                        p.footer(), p.online(), p.max(), p.rows())));
        r.playToClient(BusPayload.TYPE, BusPayload.CODEC, RpWorldNetwork::onBus);
        r.playToServer(BusRequestPayload.TYPE, BusRequestPayload.CODEC, (p, ctx) -> {});
        // Pads feed two consumers in this order: the in-world markers and the map waypoints, so
        // both show the same set.
        r.playToClient(CarPadsPayload.TYPE, CarPadsPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            CarPadMarkers.update(p.pads());
            CarPadWaypoints.sync(p.pads());
        }));
        r.playToClient(TrafficPayload.TYPE, TrafficPayload.CODEC, RpWorldNetwork::onTraffic);
        r.playToServer(TrafficRequestPayload.TYPE, TrafficRequestPayload.CODEC, (p, ctx) -> {});
        r.playToClient(MedicPayload.TYPE, MedicPayload.CODEC, RpWorldNetwork::onMedic);
        // The hint lines replace the previous list as a whole.
        r.playToClient(HintsPayload.TYPE, HintsPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() ->
                ClientData.hints = p.lines()));
        r.playToClient(FlatsPayload.TYPE, FlatsPayload.CODEC, RpWorldNetwork::onFlats);
        r.playToServer(FlatsRequestPayload.TYPE, FlatsRequestPayload.CODEC, (p, ctx) -> {});
        // The dropped-item list replaces the previous one as a whole; pickUp sends back an entity
        // id from it.
        r.playToClient(GroundPayload.TYPE, GroundPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() ->
                ClientData.ground = p.drops()));
        r.playToServer(GroundRequestPayload.TYPE, GroundRequestPayload.CODEC, (p, ctx) -> {});
        // The equipment slots are replaced as a whole with each update.
        r.playToClient(EquipPayload.TYPE, EquipPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() ->
                ClientData.equipment = p.slots()));
        r.playToServer(EquipRequestPayload.TYPE, EquipRequestPayload.CODEC, (p, ctx) -> {});
        // Both backpack fields are written in one queued task, so main-thread code never sees the
        // new cells together with the old worn flag.
        r.playToClient(BackpackPayload.TYPE, BackpackPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            ClientData.backpack = p.cells();
            ClientData.backpackWorn = p.worn();
        }));
        r.playToServer(BackpackRequestPayload.TYPE, BackpackRequestPayload.CODEC, (p, ctx) -> {});
        r.playToServer(MedicRequestPayload.TYPE, MedicRequestPayload.CODEC, (p, ctx) -> {});
        r.playToClient(BusinessPayload.TYPE, BusinessPayload.CODEC, RpWorldNetwork::onBusiness);
        // Business points go to the map waypoints first and then to the in-world markers.
        r.playToClient(BizMapPayload.TYPE, BizMapPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            BizWaypoints.sync(p.points());
            BizMarkers.update(p.points());
        }));
        r.playToServer(BusinessRequestPayload.TYPE, BusinessRequestPayload.CODEC, (p, ctx) -> {});
        // The mode picks the action. 0 opens the jobs list as a screen. 1 points the delivery
        // waypoint at (x, y, z) and labels it with title. Any other value updates the job guide.
        r.playToClient(JobsPayload.TYPE, JobsPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            if (p.mode() == 0) {
                Minecraft.getInstance().setScreen(new JobsScreen(p.title(), p.lines()));
            } else if (p.mode() == 1) {
                DeliveryWaypoint.sync(p.title(), p.x(), p.y(), p.z());
            } else {
                // In guide mode an empty title means no active job: jobGuide becomes null and the
                // waypoint is removed, while the route line is still set from lines. Here x is
                // reused as the distance value stored in jobMetres.
                ClientData.jobGuide = p.title().isEmpty() ? null : p.title();
                ClientData.jobMetres = p.x();
                RouteLine.update(p.lines());
                if (p.title().isEmpty()) DeliveryWaypoint.clear();
            }
        }));
        r.playToServer(JobsRequestPayload.TYPE, JobsRequestPayload.CODEC, (p, ctx) -> {});
        // All nine taxi fields are copied before refresh(), so an open TaxiScreen redraws from a
        // complete state. With any other screen open, the values only wait in ClientData.
        r.playToClient(TaxiPayload.TYPE, TaxiPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            ClientData.taxiDriving = p.driving();
            ClientData.taxiOnLine = p.online();
            ClientData.taxiState = p.state();
            ClientData.taxiPerKm = p.perKm();
            ClientData.taxiBoarding = p.boarding();
            ClientData.taxiDrivers = p.drivers();
            ClientData.taxiMetres = p.metres();
            ClientData.taxiFare = p.fare();
            ClientData.taxiOrders = p.orders();
            var screen = Minecraft.getInstance().screen;
            if (screen instanceof TaxiScreen taxi) taxi.refresh();
        }));
        r.playToServer(TaxiRequestPayload.TYPE, TaxiRequestPayload.CODEC, (p, ctx) -> {});
        r.playToClient(AtmPayload.TYPE, AtmPayload.CODEC, RpWorldNetwork::onAtm);
        r.playToClient(FuelPayload.TYPE, FuelPayload.CODEC, RpWorldNetwork::onFuel);
        // Mode 0 clears the gather state and any other mode keeps the whole payload. gatherAt is
        // stamped with wall-clock milliseconds in both cases, so it records when the last gather
        // update arrived.
        r.playToClient(GatherPayload.TYPE, GatherPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            ClientData.gather = p.mode() == 0 ? null : p;
            ClientData.gatherAt = System.currentTimeMillis();
        }));
        // Mode 0 removes all three guides (zones, waypoint, route); any other mode stores the
        // payload and redraws them from it.
        r.playToClient(DeliveryPayload.TYPE, DeliveryPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            ClientData.delivery = p.mode() == 0 ? null : p;
            if (p.mode() == 0) {
                DeliveryZones.clear();
                DeliveryWaypoint.clear();
                RouteLine.clear();
            } else {
                DeliveryZones.update(p.zones());
                RouteLine.update(p.route());
                // Guide to the first target: "name|x|y|z".
                if (p.targets().isEmpty()) {
                    // With no targets, the zone guide is nulled and the waypoint is synced with a
                    // null name at 0, 0, 0.
                    DeliveryZones.guide = null;
                    DeliveryWaypoint.sync(null, 0, 0, 0);
                } else {
                    // The -1 limit keeps trailing empty fields, so "Depot|||" still yields four
                    // columns, and the blank coordinates parse to 0 through parseInt.
                    String[] cols = p.targets().get(0).split("\\|", -1);
                    // A target with fewer than four columns leaves the previous guide and waypoint
                    // untouched.
                    if (cols.length >= 4) {
                        // For "Depot|10|64|20" the zone guide gets (10.5, 64, 20.5), with half a
                        // block added on x and z. The waypoint keeps the whole numbers 10, 64, 20.
                        int x = parseInt(cols[1]), y = parseInt(cols[2]), z = parseInt(cols[3]);
                        DeliveryZones.guide(x + 0.5, y, z + 0.5);
                        DeliveryWaypoint.sync(cols[0], x, y, z);
                    }
                }
            }
        }));
        r.playToServer(FuelRequestPayload.TYPE, FuelRequestPayload.CODEC, (p, ctx) -> {});
        // ATM points from this payload reach only the map waypoints.
        r.playToClient(AtmMapPayload.TYPE, AtmMapPayload.CODEC, (p, ctx) ->
                ctx.enqueueWork(() -> AtmWaypoints.sync(p.points())));
        r.playToClient(FactionMapPayload.TYPE, FactionMapPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            FactionWaypoints.sync(p.points());
            FactionMarkers.update(p.points());
        }));
        r.playToClient(BankDeskPayload.TYPE, BankDeskPayload.CODEC, RpWorldNetwork::onBankDesk);
        r.playToClient(LicensePayload.TYPE, LicensePayload.CODEC, RpWorldNetwork::onLicense);
        r.playToServer(LicenseRequestPayload.TYPE, LicenseRequestPayload.CODEC, (p, ctx) -> {});
        // The four harvest fields are set together, so the active flag and its title, percent and
        // remaining value match.
        r.playToClient(HarvestPayload.TYPE, HarvestPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
            ClientData.harvestActive = p.active();
            ClientData.harvestTitle = p.title();
            ClientData.harvestPercent = p.percent();
            ClientData.harvestLeft = p.left();
        }));
        r.playToClient(ZonePayload.TYPE, ZonePayload.CODEC, RpWorldNetwork::onZone);
        r.playToServer(ZoneRequestPayload.TYPE, ZoneRequestPayload.CODEC, (p, ctx) -> {});
        // Zone points go to the waypoints first and then to the in-world markers, the same order
        // used for pads and factions.
        r.playToClient(ZoneMapPayload.TYPE, ZoneMapPayload.CODEC, (p, ctx) ->
                ctx.enqueueWork(() -> {
                    ZoneWaypoints.sync(p.points());
                    ZoneMarkers.update(p.points());
                }));
        r.playToServer(BankDeskRequestPayload.TYPE, BankDeskRequestPayload.CODEC, (p, ctx) -> {});
        // Bank-desk points are drawn through AtmMarkers, so the ATM marker layer shows these
        // points.
        r.playToClient(BankDeskMapPayload.TYPE, BankDeskMapPayload.CODEC, (p, ctx) ->
                ctx.enqueueWork(() -> AtmMarkers.update(p.points())));
        r.playToServer(AtmRequestPayload.TYPE, AtmRequestPayload.CODEC, (p, ctx) -> {});
        r.playToClient(ChatChannelsPayload.TYPE, ChatChannelsPayload.CODEC, (p, ctx) ->
                ctx.enqueueWork(() -> ClientData.chatChannels = p.channels()));
        // The whole payload is kept in ClientData, and its zones and name are handed to
        // XaeroZones.
        r.playToClient(BandaPayload.TYPE, BandaPayload.CODEC, (p, ctx) ->
                ctx.enqueueWork(() -> {
                    ClientData.banda = p;
                    XaeroZones.update(p.zones(), p.name());
                }));
        r.playToServer(BandaRequestPayload.TYPE, BandaRequestPayload.CODEC, (p, ctx) -> {});
        // The capture payload is stored as it is; nothing is drawn or opened here.
        r.playToClient(CapturePayload.TYPE, CapturePayload.CODEC, (p, ctx) ->
                ctx.enqueueWork(() -> ClientData.zone = p));
        r.playToClient(PersonaPayload.TYPE, PersonaPayload.CODEC, RpWorldNetwork::onPersona);
        // IdentityClient gets only the lines of the payload.
        r.playToClient(IdentityPayload.TYPE, IdentityPayload.CODEC, (p, ctx) ->
                ctx.enqueueWork(() -> IdentityClient.apply(p.lines())));
        r.playToClient(BarPayload.TYPE, BarPayload.CODEC, RpWorldNetwork::onBar);
        r.playToServer(BarRequestPayload.TYPE, BarRequestPayload.CODEC, (p, ctx) -> {});
        r.playToServer(PersonaRequestPayload.TYPE, PersonaRequestPayload.CODEC, (p, ctx) -> {});

        // Flight start and end are separate payloads that begin and end the FlightManager state.
        r.playToClient(FlightStartPayload.TYPE, FlightStartPayload.CODEC, RpWorldNetwork::onFlightStart);
        r.playToClient(FlightEndPayload.TYPE, FlightEndPayload.CODEC, RpWorldNetwork::onFlightEnd);

        r.playToServer(PhoneC2SPayload.TYPE, PhoneC2SPayload.CODEC, (p, ctx) -> {});
        r.playToServer(PhoneDataPayload.TYPE, PhoneDataPayload.CODEC, (p, ctx) -> {});

        // Car-showroom purchase.
        r.playToServer(BuyVehiclePayload.TYPE, BuyVehiclePayload.CODEC, (p, ctx) -> {});
    }

    // ---- client-side outbound helpers ----

    public static void buyVehicle(String typeId) {
        // The type id is sent as it is given; the reply arrives through the server's own payloads.
        toServer(new BuyVehiclePayload(typeId));
    }

    public static void addContact(String name, int number) {
        // PhoneDataPayload has one shape for every phone data action: an action code, a name, a
        // number and a text. Fields an action does not use are sent as "" or 0.
        toServer(new PhoneDataPayload(PhoneDataPayload.ADD_CONTACT, name, number, ""));
    }

    public static void sendSms(int recipient, String text) {
        toServer(new PhoneDataPayload(PhoneDataPayload.SMS, "", recipient, text));
    }

    public static void delContact(int number) {
        toServer(new PhoneDataPayload(PhoneDataPayload.DEL_CONTACT, "", number, ""));
    }

    public static void markSmsRead() {
        // Marking messages as read needs no argument, so every field except the action is blank or
        // 0.
        toServer(new PhoneDataPayload(PhoneDataPayload.MARK_READ, "", 0, ""));
    }

    public static void bankDeposit(int amount) {
        // The amount travels in the number field; withdraw below does the same.
        toServer(new PhoneDataPayload(PhoneDataPayload.BANK_DEPOSIT, "", amount, ""));
    }

    public static void bankWithdraw(int amount) {
        toServer(new PhoneDataPayload(PhoneDataPayload.BANK_WITHDRAW, "", amount, ""));
    }

    public static void bankTransfer(int number, int amount) {
        // A transfer needs two integers, so the recipient goes in the number field and the amount
        // goes as decimal text; an amount of 500 becomes "500".
        toServer(new PhoneDataPayload(PhoneDataPayload.TRANSFER, "", number, String.valueOf(amount)));
    }

    /** Sends a phone action to the server. */
    public static void send(int action, String arg) {
        toServer(new PhoneC2SPayload(action, arg));
    }

    // ---- Client-side outbound ----

    /** Sends a taxi action to the server. */
    public static void taxi(int action, String value) {
        toServer(new TaxiRequestPayload(action, value));
    }

    public static void requestTerminal() {
        // Refresh carries no target, so the text is empty; terminalAction lets the caller choose
        // both.
        toServer(new TerminalRequestPayload(TerminalRequestPayload.REFRESH, ""));
    }

    public static void terminalAction(int kind, String target) {
        toServer(new TerminalRequestPayload(kind, target));
    }

    /** Sends an owner action from the business menu to the server. */
    public static void businessAction(int action, int amount, String value) {
        toServer(new BusinessRequestPayload(action, amount, value));
    }

    /** Opens the business menu, or fills it in if it is already shown. */
    private static void onBusiness(BusinessPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // An open BusinessScreen is updated in place. Unlike onFuel, any other open screen is
            // replaced by a new business menu.
            if (mc.screen instanceof BusinessScreen screen) {
                screen.apply(p);
            } else {
                mc.setScreen(new BusinessScreen(p));
            }
        });
    }

    /** Sends an ATM action to the server. */
    public static void atmAction(int action, int amount) {
        toServer(new AtmRequestPayload(action, amount));
    }

    /** Opens the ATM screen, or fills it in if it is already shown. */
    private static void onAtm(AtmPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // The ATM screen follows the same rule: update in place, or replace whatever is open.
            if (mc.screen instanceof AtmScreen screen) {
                screen.apply(p);
            } else {
                mc.setScreen(new AtmScreen(p));
            }
        });
    }

    /** Asks the server for the given amount of fuel. */
    public static void fuelAction(int liters) {
        toServer(new FuelRequestPayload(liters));
    }

    /** Opens the fuel pump screen, fills in an open one, or closes it (mode 2). */
    private static void onFuel(FuelPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // Mode 2 closes only a FuelScreen; if the player has another screen open, it is left
            // alone.
            if (p.mode() == 2) {
                if (mc.screen instanceof FuelScreen) mc.setScreen(null);
                return;
            }
            if (mc.screen instanceof FuelScreen screen) {
                screen.apply(p);
            } else if (p.mode() == 0 && mc.screen == null) {
                mc.setScreen(new FuelScreen(p));
            }
        });
    }

    /** Sends a gang action to the server. */
    public static void bandaAction(int action, String args) {
        toServer(new BandaRequestPayload(action, args));
    }

    /** Sends a bank-desk action to the server. */
    public static void bankDeskAction(int action, int amount, String args) {
        toServer(new BankDeskRequestPayload(action, amount, args));
    }

    /** Opens the bank desk, or fills it in if it is already shown. */
    private static void onBankDesk(BankDeskPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // The bank desk updates in place, or replaces any other screen.
            if (mc.screen instanceof BankDeskScreen open) {
                open.apply(p);
            } else {
                mc.setScreen(new BankDeskScreen(p));
            }
        });
    }

    /** Sends a zone action to the server. */
    public static void zoneAction(int action, String text) {
        toServer(new ZoneRequestPayload(action, text));
    }

    /** Opens the zone menu, or fills it in if it is already shown. */
    private static void onZone(ZonePayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // The zone menu updates in place, or replaces any other screen.
            if (mc.screen instanceof ZoneScreen open) {
                open.apply(p);
            } else {
                mc.setScreen(new ZoneScreen(p));
            }
        });
    }

    /** Sends a licence-desk action to the server. */
    public static void licenseAction(int action, int value, String text) {
        toServer(new LicenseRequestPayload(action, value, text));
    }

    /** Opens the licence desk, or fills it in if it is already shown. */
    private static void onLicense(LicensePayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // The licence desk updates in place, or replaces any other screen.
            if (mc.screen instanceof LicenseScreen open) {
                open.apply(p);
            } else {
                mc.setScreen(new LicenseScreen(p));
            }
        });
    }

    /** Sends the chosen bar artist to the server. */
    public static void barChoose(String id) {
        toServer(new BarRequestPayload(id));
    }

    /** Plays bar music, stores bar bonuses, or opens the show or the bar menu, by mode. */
    private static void onBar(BarPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // Mode 2 passes the price divided by 100 as a float; a price of 75 gives 0.75f.
            if (p.mode() == 2) {
                BarMusic.apply(p.title(), p.price() / 100f);
                return;
            }
            if (p.mode() == 3) {
                // Mode 3 stores the bonus lines with the time they arrived, in milliseconds.
                ClientData.barBonuses = p.lines();
                ClientData.barBonusesAt = System.currentTimeMillis();
                return;
            }
            if (p.mode() == 1) {
                // Mode 1 reads the show screen id from the first line and the song from the
                // second, with "" and "show_1" when a line is missing. Lines ["stage"] give screen
                // "stage" and song "show_1".
                String screen = p.lines().isEmpty() ? "" : p.lines().get(0);
                String song = p.lines().size() > 1 ? p.lines().get(1) : "show_1";
                mc.setScreen(new ShowScreen(p.title(), screen, song, p.seconds()));
                return;
            }
            // Mode 0 and every other mode not handled above open the bar menu, replacing any
            // current screen.
            mc.setScreen(new BarScreen(p.title(), p.price(), p.seconds(), p.cash(), p.lines()));
        });
    }

    /** Sends the new personality from the character creator. */
    public static void createPersona(int gender, int age, String look, String first, String last,
                                     String nationality, String bio) {
        // All seven creator fields go in a single request.
        toServer(new PersonaRequestPayload(gender, age, look, first, last, nationality, bio));
    }

    /** Opens the character creator, or closes it when no looks are sent. */
    private static void onPersona(PersonaPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // An empty looks list is the close signal, and it closes only a CharacterScreen.
            if (p.looks().isEmpty()) {
                if (mc.screen instanceof CharacterScreen) mc.setScreen(null);
                return;
            }
            // An open creator is left as it is: a second payload does not rebuild it, so the
            // values from the first one stay in use. Any other screen is replaced.
            if (!(mc.screen instanceof CharacterScreen)) {
                mc.setScreen(new CharacterScreen(p.minAge(), p.maxAge(),
                        p.looks(), p.edit(), p.requireName(), p.firstName(), p.lastName(), p.staticId(), p.nations(), p.nation(), p.bio()));
            }
        });
    }

    /** Stores the terminal data. */
    private static void onTerminal(TerminalPayload p, IPayloadContext ctx) {
        // Only the data part of the payload is kept; no screen is opened.
        ctx.enqueueWork(() -> ClientData.terminal = p.data());
    }

    /** Sends a backpack cell action to the server. */
    public static void backpackSlot(int slot) {
        toServer(new BackpackRequestPayload(slot));
    }

    // ---- Cars & keys ----

    /** Keys-menu actions. */
    public static void keysRefresh() {
        // REFRESH, IGNITION and LOCK refer to no key, so 0 fills the key field; DROP and COPY pass
        // the key the player picked.
        toServer(new KeysRequestPayload(KeysRequestPayload.REFRESH, 0));
    }

    public static void ignition() {
        toServer(new KeysRequestPayload(KeysRequestPayload.IGNITION, 0));
    }

    public static void keyDrop(int key) {
        toServer(new KeysRequestPayload(KeysRequestPayload.DROP, key));
    }

    public static void keyCopy(int key) {
        toServer(new KeysRequestPayload(KeysRequestPayload.COPY, key));
    }

    public static void lockToggle() {
        toServer(new KeysRequestPayload(KeysRequestPayload.LOCK, 0));
    }

    /** Garage actions. */
    public static void carsRefresh() {
        // The garage uses the same pattern: 0 for REFRESH, and the car number for DELIVER and
        // LOCK.
        toServer(new CarsRequestPayload(CarsRequestPayload.REFRESH, 0));
    }

    public static void carDeliver(int num) {
        toServer(new CarsRequestPayload(CarsRequestPayload.DELIVER, num));
    }

    public static void carLock(int num) {
        toServer(new CarsRequestPayload(CarsRequestPayload.LOCK, num));
    }

    // ---- Cases ----

    /** Sends a case action to the server. */
    public static void caseAction(int kind, String id, int count) {
        // The parameters are reordered here because the payload takes kind, count and then id.
        toServer(new CaseRequestPayload(kind, count, id));
    }

    /** Stores the case data and updates an open case screen. */
    private static void onCase(CasePayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // CaseData is written before any screen is told, so it holds the latest payload even
            // when no CaseScreen is open.
            CaseData.current = p;
            var mc = Minecraft.getInstance();
            // Only an open CaseScreen is updated; this handler never opens one.
            if (mc.screen instanceof CaseScreen open) open.accept(p);
        });
    }

    /** Refreshes the keys-menu contents; shows the status message when present. */
    private static void onKeys(KeysPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // All four key fields come from the same payload. The status text goes to the action
            // bar only when it is non-empty and a player exists.
            ClientData.keys = p.keys();
            ClientData.keyPlate = p.currentPlate();
            ClientData.keyModel = p.currentModel();
            ClientData.keyOwned = p.hasCurrentKey();
            if (!p.status().isEmpty()) {
                var mc = Minecraft.getInstance();
                if (mc.player != null) {
                    mc.player.displayClientMessage(Component.literal(p.status()), true);
                }
            }
        });
    }

    // ---- Gear & dropped items ----

    /**
     * Sends an equip/unequip request for the player's own inventory slot.
     */
    public static void equipSlot(int slot) {
        toServer(new EquipRequestPayload(slot));
    }

    /** Asks the server to pick up the dropped item with the given entity id. */
    public static void pickUp(int entity) {
        toServer(new GroundRequestPayload(entity));
    }

    public static void flatAction(int action, int ref) {
        // The action code and a reference number are sent as given; the reply comes back as a
        // FlatsPayload.
        toServer(new FlatsRequestPayload(action, ref));
    }

    /**
     * Kind 0 updates the flat markers, kind 1 opens the flat menu, anything
     * else closes an open flat menu.
     */
    private static void onFlats(FlatsPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            switch (p.kind()) {
                // Markers feed both the in-world FlatMarkers list and the map waypoints.
                case FlatsPayload.MARKERS -> {
                    FlatMarkers.markers = p.markers();
                    FlatWaypoints.sync(p.markers());
                }
                // A MENU payload with a null menu does nothing and leaves the current screen up;
                // otherwise the flat menu replaces any screen.
                case FlatsPayload.MENU -> { if (p.menu() != null) mc.setScreen(new FlatScreen(p.menu())); }
                // Any other kind closes only a FlatScreen.
                default -> { if (mc.screen instanceof FlatScreen) mc.setScreen(null); }
            }
        });
    }

    /** Sends a medic action to the server. */
    public static void medicAction(int kind) {
        toServer(new MedicRequestPayload(kind));
    }

    /** Updates the wounded state on the client. */
    private static void onMedic(MedicPayload p, IPayloadContext ctx) {
        // State, seconds and medics are passed straight through to MedicClient.
        ctx.enqueueWork(() -> MedicClient.wounded(p.state(), p.seconds(), p.medics()));
    }

    /** Sends a traffic-police action to the server. */
    public static void trafficAction(int kind, String arg1, String arg2, String arg3) {
        toServer(new TrafficRequestPayload(kind, arg1, arg2, arg3));
    }

    /** Opens the traffic screen, or fills it in if it is already shown. */
    private static void onTraffic(TrafficPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // The same five values either refresh the open TrafficScreen or build a new one over
            // whatever is shown.
            if (mc.screen instanceof TrafficScreen screen) {
                screen.apply(p.tab(), p.header(), p.status(), p.police(), p.lines());
            } else {
                mc.setScreen(new TrafficScreen(p.tab(), p.header(), p.status(), p.police(), p.lines()));
            }
        });
    }

    /** Asks the server to register the vehicle. */
    public static void carRegister() {
        toServer(new CarRegRequestPayload(CarRegRequestPayload.REGISTER));
    }

    /**
     * Opens the registration screen, or closes it when the server says it is
     * no longer open.
     */
    private static void onCarReg(CarRegPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // ours is read before anything changes. When open is false, only a CarRegScreen is
            // closed.
            boolean ours = mc.screen instanceof CarRegScreen;
            if (!p.open()) {
                if (ours) mc.setScreen(null);
                return;
            }
            // When open is true, a new CarRegScreen replaces our own (rebuilt rather than updated)
            // or fills an empty view; any other open screen blocks it.
            if (ours || mc.screen == null) {
                mc.setScreen(new CarRegScreen(
                        p.model(), p.plate(), p.owner(), p.price(), p.canRegister(), p.status()));
            }
        });
    }

    /** Starts a bus route, or cancels the current one. */
    public static void busStart(String routeId) {
        toServer(new BusRequestPayload(BusRequestPayload.START, routeId));
    }

    public static void busCancel() {
        // Cancel has no route, so the id is empty.
        toServer(new BusRequestPayload(BusRequestPayload.CANCEL, ""));
    }

    /**
     * Mode 1 shows the route list, mode 2 tracks the next stop, anything else
     * clears the route.
     */
    private static void onBus(BusPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            boolean ours = mc.screen instanceof BusScreen;
            switch (p.mode()) {
                case BusPayload.MENU -> {
                    // BusData is cleared before the route list is shown. The list opens only over
                    // our own screen or no screen.
                    BusData.clear();
                    if (ours || mc.screen == null) mc.setScreen(new BusScreen(p.routes(), p.status()));
                }
                case BusPayload.ACTIVE -> {
                    // Every field of the next stop is stored, and then the waypoint, zone and
                    // route line are pointed at it.
                    BusData.active = true;
                    BusData.title = p.title();
                    BusData.status = p.status();
                    BusData.next = p.next();
                    BusData.total = p.total();
                    BusData.pay = p.pay();
                    BusData.x = p.x();
                    BusData.y = p.y();
                    BusData.z = p.z();
                    // The bus stop reuses the delivery waypoint and zones, so a running delivery
                    // guide is overwritten.
                    DeliveryWaypoint.sync("Остановка", p.x(), p.y(), p.z());
                    // The stop zone uses the pipe format x|y|z|radius|1 with the radius raised to
                    // at least 3. x=10, y=64, z=20, radius 2 gives "10|64|20|3|1".
                    DeliveryZones.update(List.of(p.x() + "|" + p.y() + "|" + p.z() + "|" + Math.max(3, p.radius()) + "|1"));
                    RouteLine.update(p.path());
                    // Starting a route closes the route list if it is the current screen.
                    if (ours) mc.setScreen(null);
                }
                default -> {
                    // Any other mode clears BusData, the waypoint and the zones, and gives the
                    // route line an empty list.
                    BusData.clear();
                    DeliveryWaypoint.clear();
                    DeliveryZones.clear();
                    RouteLine.update(List.of());
                    if (ours) mc.setScreen(null);
                }
            }
        });
    }

    /** Asks the server to scrap the vehicle. */
    public static void scrapVehicle() {
        toServer(new ScrapRequestPayload(ScrapRequestPayload.SCRAP));
    }

    /** Opens the scrap screen, or closes it when the server says it is no longer open. */
    private static void onScrap(ScrapPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // Same rule as onCarReg: close only our screen when not open, and rebuild or open only
            // over our own screen or no screen.
            boolean ours = mc.screen instanceof ScrapScreen;
            if (!p.open()) {
                if (ours) mc.setScreen(null);
                return;
            }
            if (ours || mc.screen == null) {
                mc.setScreen(new ScrapScreen(
                        p.model(), p.plate(), p.statePrice(), p.payout(), p.canScrap(), p.status()));
            }
        });
    }

    public static void finesRefresh() {
        // REFRESH names no fine, so 0 fills the number; finesPay passes the fine number.
        toServer(new FinesRequestPayload(FinesRequestPayload.REFRESH, 0));
    }

    public static void finesPay(int num) {
        toServer(new FinesRequestPayload(FinesRequestPayload.PAY, num));
    }

    /** Stores the fines data. */
    private static void onFines(FinesPayload p, IPayloadContext ctx) {
        // Only the stores are updated; no screen is opened here.
        ctx.enqueueWork(() -> FinesData.accept(p.unpaid(), p.total(), p.atBank(), p.lines()));
    }

    public static void questAction(int kind) {
        // questAction always sends an empty path; questClientStep sends CLIENT_STEP with the given
        // path.
        toServer(new QuestRequestPayload(kind, ""));
    }

    public static void questClientStep(String path) {
        toServer(new QuestRequestPayload(QuestRequestPayload.CLIENT_STEP, path));
    }

    /** Refreshes the client-side quest data. */
    private static void onQuests(QuestsPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> QuestData.accept(
                p.finished(), p.title(), p.position(), p.reward(), p.steps()));
    }

    public static void renameApply(String first, String last) {
        toServer(new RenameRequestPayload(RenameRequestPayload.APPLY, first, last));
    }

    public static void renameOpen() {
        // OPEN sends blank names; the server answers with a RenamePayload.
        toServer(new RenameRequestPayload(RenameRequestPayload.OPEN, "", ""));
    }

    /** Opens the rename screen. */
    private static void onRename(RenamePayload p, IPayloadContext ctx) {
        // This opens unconditionally and replaces any current screen; armoury, transport and
        // passport views behave the same way.
        ctx.enqueueWork(() -> Minecraft.getInstance().setScreen(new RenameScreen(
                p.first(), p.last(), p.staticId(), p.price(), p.cash(), p.status())));
    }

    /** Takes one item from the armoury. */
    public static void armoryTake(String key) {
        toServer(new ArmoryRequestPayload(key));
    }

    /** Opens the armoury screen. */
    private static void onArmory(ArmoryPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> Minecraft.getInstance().setScreen(new ArmoryScreen(
                p.faction(), p.points(), p.rank(), p.items())));
    }

    /** Sends a transport action to the server. */
    public static void transportAction(int action, int kind, String id) {
        toServer(new TransportActionPayload(action, kind, id));
    }

    /** Opens the transport menu. */
    private static void onTransportMenu(TransportMenuPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> Minecraft.getInstance().setScreen(new TransportScreen(p)));
    }

    private static void onMoney(MoneyPayload payload, IPayloadContext ctx) {
        // The amount travels as an unscaled value plus a scale. Unscaled 12345 with scale 2
        // becomes 123.45, which keeps the digits exact, unlike a double.
        ctx.enqueueWork(() -> ClientData.money =
                BigDecimal.valueOf(payload.unscaled(), payload.scale()));
    }

    private static void onLevel(LevelPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Level, exp and maxExp are written together in one task.
            ClientData.level = payload.level();
            ClientData.exp = payload.exp();
            ClientData.maxExp = payload.maxExp();
        });
    }

    /** Opens the passport view screen. */
    private static void onPassportView(PassportViewPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> Minecraft.getInstance().setScreen(new PassportScreen(p)));
    }

    private static void onPassport(PassportPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Ten profile fields are copied in one task, so readers on the main thread see them
            // all from the same payload.
            ClientData.faction = p.faction();
            ClientData.profession = p.profession();
            ClientData.education = p.education();
            ClientData.registerDate = p.registerDate();
            ClientData.criminality = p.criminality();
            ClientData.timesInPrison = p.timesInPrison();
            ClientData.hasMilitaryId = p.militaryId();
            ClientData.residence = p.residence();
            ClientData.nation = p.nation();
            ClientData.bio = p.bio();
        });
    }

    private static void onPhoneNumber(PhoneNumberPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The raw number is kept for sending, and the formatted string is kept for display.
            ClientData.phoneNumber = p.number();
            String s = String.valueOf(p.number());
            ClientData.formattedPhoneNumber =
                    s.length() == 6 ? s.substring(0, 3) + "-" + s.substring(3) : s;
        });
    }

    private static void onContacts(ContactsPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientData.contacts = p.contacts());
    }

    private static void onMessages(MessagesPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The list is stored first and then handed to PhoneClient.
            ClientData.messages = p.messages();
            PhoneClient.onMessagesUpdated(p.messages());
        });
    }

    private static void onCalls(CallsPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientData.callLog = p.calls());
    }

    private static void onVehicles(VehicleShopPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The list is stored before the screen is created, and the screen constructor gets no
            // arguments.
            ClientData.vehicles = p.vehicles();
            Minecraft.getInstance().setScreen(new VehiclesScreen());
        });
    }

    private static void onDaily(DailyPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Remaining, reward and claimed come from the same payload.
            ClientData.dailyRemaining = p.remaining();
            ClientData.dailyReward = p.reward();
            ClientData.dailyClaimed = p.claimed();
        });
    }

    private static void onFlightStart(FlightStartPayload p, IPayloadContext ctx) {
        // Both states, the ETA in seconds and the kind are passed to FlightManager.
        ctx.enqueueWork(() -> FlightManager.beginFlight(
                p.fromState(), p.toState(), p.etaSeconds(), p.kind()));
    }

    private static void onFlightEnd(FlightEndPayload p, IPayloadContext ctx) {
        // endFlight needs no payload data, so the method reference is queued directly.
        ctx.enqueueWork(FlightManager::endFlight);
    }

    private static void onWeather(WeatherPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Besides weather, this payload carries cash and bank. weatherKnown is raised last,
            // after every value has been set.
            ClientData.temperature = p.temp();
            ClientData.weatherCode = p.code();
            ClientData.isDay = p.isDay();
            ClientData.cash = p.cash();
            ClientData.bank = p.bank();
            ClientData.weatherKnown = true;
        });
    }

    private static void onPhone(PhoneS2CPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            switch (payload.action()) {
                // PhoneClient is told of the incoming call in any case; the incoming-call screen
                // opens only while PhoneClient reports the phone as open.
                case PhoneS2CPayload.INCOMING -> {
                    PhoneClient.onIncoming(payload.arg());
                    if (PhoneClient.phoneOpen()) {
                        mc.setScreen(new IncomingCallScreen(payload.arg()));
                    }
                }
                // On connect, a ringing screen or a phone screen is closed.
                case PhoneS2CPayload.CONNECTED -> {
                    PhoneClient.onConnected(payload.arg());
                    if (mc.screen instanceof IncomingCallScreen
                            || mc.screen instanceof PhoneScreen) {
                        mc.setScreen(null);
                    }
                }
                // On end, the ringing screen or the outgoing-call screen is closed; a PhoneScreen
                // is left open.
                case PhoneS2CPayload.ENDED -> {
                    PhoneClient.onEnded();
                    if (mc.screen instanceof IncomingCallScreen
                            || mc.screen instanceof CallingScreen) {
                        mc.setScreen(null);
                    }
                }
                case PhoneS2CPayload.TOAST -> PhoneClient.toast(payload.arg());
                // OPEN_BANK replaces any current screen with a new BankScreen; unknown actions are
                // ignored.
                case PhoneS2CPayload.OPEN_BANK -> mc.setScreen(new BankScreen());
                default -> {}
            }
        });
    }

    /**
     * Lenient parse for delivery columns: whitespace is trimmed and a non-numeric value gives 0,
     * so " 64 " gives 64 and "abc" gives 0.
     */
    private static int parseInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }
}
