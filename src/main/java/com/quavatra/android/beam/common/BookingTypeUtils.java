/*
 * Maps transport type ids, vehicle modes, turn maneuvres and mobility providers to Android color
 * and drawable resource ids for lists, map pins and route arrows. Each numeric type id is declared
 * once as a boxed Long and then reused under alias names for booking categories, nearby filter
 * groups, widget slots and operators, so several names share one value. A static block fills seven
 * private HashMaps once at class load, and each getter reads exactly one of them, returning a
 * fixed fallback resource when the key is missing. A new type id needs entries in all three
 * id-keyed maps, or it gets the fallbacks.
 */
package com.quavatra.android.beam.common;

import com.quavatra.android.beam.R;
import com.quavatra.android.beam.entity.enums.MobilityProvider;
import com.quavatra.brivel.enums.EnumTurnManeuvre;
import com.quavatra.brivel.enums.EnumVehicle;

import java.util.HashMap;

/**
 * All members are static and the class keeps no instance state; the only mutable state is the
 * maps, and nothing here writes to them after the static block.
 */
public final class BookingTypeUtils {
    /**
     * These are Long objects, not primitives. == between two Longs compares references, which
     * matches by value only for -128 to 127 boxed through Long.valueOf, so ids such as 13177 or
     * 31300 must be compared with equals or after unboxing.
     */
    public static final Long BIKESHARING_ID_1 = 1L;
    public static final Long BIKESHARING_ID_2 = 2L;

    /**
     * Id 31 is grouped with 1 and 2 everywhere below: same pin, pin color, list icon, filter group
     * and bike widget slot.
     */
    public static final Long BIKESHARING_ID_31 = 31L;

    /**
     * Ids 3, 36 and 37 receive identical entries in every map below, and each reappears under
     * several alias names further down.
     */
    public static final Long CARSHARING_ID_3 = 3L;
    public static final Long CARSHARING_ID_36 = 36L;
    public static final Long CARSHARING_ID_37 = 37L;

    public static final Long TAXI_ID_4 = 4L;
    /**
     * Charging ids 5, 20 and the 8 below share one pin, the electric car color and one list icon;
     * none of them belongs to a filter group or widget slot.
     */
    public static final Long ECAR_CHARGING_ID_5 = 5L;
    public static final Long ECAR_CHARGING_ID_20 = 20L;

    public static final Long PARK_ID_7 = 7L;

    public static final Long ECAR_CHARGING_ID_8 = 8L;

    /**
     * Stationary ids 9 and the 41 below map to the same pin, color and list icon.
     */
    public static final Long ECARSHARING_STATIONARY_ID_9 = 9L;

    public static final Long PARK_ID_11 = 11L;

    /**
     * Taxi ids 4, 17 and 31300 share pin, color and list icon, but only 4 has a widget slot and
     * only 17 and 31300 have operator aliases.
     */
    public static final Long TAXI_ID_17 = 17L;

    public static final Long TAXI_ID_31300 = 31300L;

    /**
     * The only stop id; it forms the first filter group by itself and is also reused as an
     * operator id.
     */
    public static final Long STOP_ID_13177 = 13177L;

    /**
     * The only ship id, also reused as an operator id; it is in no filter group.
     */
    public static final Long SHIP_ID_40 = 40L;

    public static final Long ECARSHARING_STATIONARY_ID_41 = 41L;

    /**
     * Names the screens use for the type ids above. The three carsharing ids are the booking
     * categories that share one slot; 37 is car2go, 36 DriveNow.
     */
    public static final Long CATEGORY_CAR2GO = CARSHARING_ID_37;
    /**
     * Every alias holds the same Long reference as its source, so changing a base id above changes
     * all names built on it.
     */
    public static final Long CATEGORY_CAR2GO_ALTERNATE = CARSHARING_ID_3;
    public static final Long CATEGORY_DRIVENOW = CARSHARING_ID_36;

    /**
     * In this order the booking categories are ids 3, 36 and 37, the same trio as the
     * shared-category and fourth-filter names.
     */
    public static final Long PRIMARY_BOOKING_CATEGORY_ID = CARSHARING_ID_3;
    public static final Long SECONDARY_BOOKING_CATEGORY_ID = CARSHARING_ID_36;
    public static final Long TERTIARY_BOOKING_CATEGORY_ID = CARSHARING_ID_37;

    public static final Long SHARED_CATEGORY_FIRST = CARSHARING_ID_3;
    public static final Long SHARED_CATEGORY_SECOND = CARSHARING_ID_36;
    public static final Long SHARED_CATEGORY_THIRD = CARSHARING_ID_37;

    /**
     * Primitive, as the callers compare them with == against a category id.
     */
    public static final long CATEGORY_ID_A = CATEGORY_CAR2GO;
    /**
     * This unboxing runs at class initialization, in textual order. It works because the Long
     * constants it reads are declared above; moved before them, it would unbox a still-null field
     * and fail class loading with ExceptionInInitializerError.
     */
    public static final long CATEGORY_ID_B = CATEGORY_DRIVENOW;

    /**
     * The nearby filter groups, in icon order: stops, bikesharing, taxi, carsharing, parking.
     */
    public static final Long FIRST_FILTER_CATEGORY = STOP_ID_13177;
    /**
     * Each of the eighteen base ids sits in at most one filter group; ids 5, 8, 9, 20, 40 and 41
     * are in none.
     */
    public static final Long SECOND_FILTER_FIRST_CATEGORY = BIKESHARING_ID_1;
    public static final Long SECOND_FILTER_SECOND_CATEGORY = BIKESHARING_ID_2;
    public static final Long SECOND_FILTER_THIRD_CATEGORY = BIKESHARING_ID_31;
    public static final Long THIRD_FILTER_FIRST_CATEGORY = TAXI_ID_4;
    public static final Long THIRD_FILTER_SECOND_CATEGORY = TAXI_ID_17;
    public static final Long THIRD_FILTER_THIRD_CATEGORY = TAXI_ID_31300;
    public static final Long FOURTH_FILTER_FIRST_CATEGORY = CARSHARING_ID_3;
    public static final Long FOURTH_FILTER_SECOND_CATEGORY = CARSHARING_ID_36;
    public static final Long FOURTH_FILTER_THIRD_CATEGORY = CARSHARING_ID_37;
    /**
     * The fifth group has only two ids, 7 and 11, and no third member.
     */
    public static final Long FIFTH_FILTER_FIRST_CATEGORY = PARK_ID_7;
    public static final Long FIFTH_FILTER_SECOND_CATEGORY = PARK_ID_11;

    /**
     * Widget monitor slots; primitive, as the widget compares them with == against an int.
     */
    public static final long CAR2GO_TYPE_1 = CARSHARING_ID_3;
    /**
     * The carsharing slots again repeat ids 3, 36 and 37.
     */
    public static final long CAR2GO_TYPE_2 = CARSHARING_ID_36;
    public static final long CAR2GO_TYPE_3 = CARSHARING_ID_37;
    /**
     * Parking slots are ids 7 and 11, and bike slots are 1, 2 and 31.
     */
    public static final long PARKHOUSE_TYPE_1 = PARK_ID_7;
    public static final long PARKHOUSE_TYPE_2 = PARK_ID_11;
    public static final long BIKE_TYPE_1 = BIKESHARING_ID_1;
    public static final long BIKE_TYPE_2 = BIKESHARING_ID_2;
    public static final long BIKE_TYPE_3 = BIKESHARING_ID_31;
    /**
     * There is a single taxi slot, so taxi ids 17 and 31300 never match it.
     */
    public static final long TAXI_TYPE = TAXI_ID_4;

    /**
     * Type ids by which MobilityProvider.fromId names an operator.
     */
    public static final Long TWIN_CITY_LINER_ID = SHIP_ID_40;
    public static final Long CAR2GO_ID = CATEGORY_CAR2GO;
    public static final Long DRIVENOW_ID = CATEGORY_DRIVENOW;
    /**
     * Operator aliases reuse type ids rather than separate numbers: 37, 36, 1, 13177, 31300, 17, 2
     * and 40.
     */
    public static final Long CITYBIKE_ID = BIKESHARING_ID_1;
    public static final Long WIENER_LINIEN_ID = STOP_ID_13177;
    public static final Long TAXI_PRIMARY_ID = TAXI_ID_31300;
    public static final Long TAXI_SECONDARY_ID = TAXI_ID_17;
    public static final Long GRAZBIKE_ID = BIKESHARING_ID_2;

    /**
     * Keys not put in the static block, including null, are absent; the getters then return their
     * fallback resource.
     */
    private static final HashMap<EnumVehicle, Integer> VEHICLE_ICONS = new HashMap<EnumVehicle, Integer>();
    private static final HashMap<EnumVehicle, Integer> VEHICLE_COLORS = new HashMap<EnumVehicle, Integer>();
    /**
     * Each maneuvre gets one arrow; a later put for the same maneuvre replaces the earlier one.
     */
    private static final HashMap<EnumTurnManeuvre, Integer> TURN_ARROWS = new HashMap<EnumTurnManeuvre, Integer>();

    /**
     * Only nine providers get an icon here; every other provider, and null, gets the unknown
     * operator icon.
     */
    private static final HashMap<MobilityProvider, Integer> OPERATOR_ICONS = new HashMap<MobilityProvider, Integer>();

    /**
     * Both maps are keyed by Long type id through Long.equals, so any Long of equal value finds
     * the entry, whatever object it is.
     */
    private static final HashMap<Long, Integer> MAP_PIN_ICONS = new HashMap<Long, Integer>();
    private static final HashMap<Long, Integer> MAP_PIN_COLORS = new HashMap<Long, Integer>();

    /**
     * Covers the same eighteen ids as the two pin maps.
     */
    private static final HashMap<Long, Integer> LIST_ICONS_BY_ID = new HashMap<Long, Integer>();

    static {
        //color coded vehicle icons
        VEHICLE_COLORS.put(EnumVehicle.walk, R.color.ft_smile_vehicle_walk);

        // All four train variants share one color, as the four bus variants below do.
        VEHICLE_COLORS.put(EnumVehicle.ptTrain, R.color.ft_smile_vehicle_train);
        VEHICLE_COLORS.put(EnumVehicle.ptTrainS, R.color.ft_smile_vehicle_train);
        VEHICLE_COLORS.put(EnumVehicle.ptTrainR, R.color.ft_smile_vehicle_train);
        VEHICLE_COLORS.put(EnumVehicle.ptTrainCAT, R.color.ft_smile_vehicle_train);

        VEHICLE_COLORS.put(EnumVehicle.ptBusCity, R.color.ft_smile_vehicle_bus);
        VEHICLE_COLORS.put(EnumVehicle.ptBusNight, R.color.ft_smile_vehicle_bus);
        VEHICLE_COLORS.put(EnumVehicle.ptBusRegion, R.color.ft_smile_vehicle_bus);
        VEHICLE_COLORS.put(EnumVehicle.ptAirportBus, R.color.ft_smile_vehicle_bus);

        VEHICLE_COLORS.put(EnumVehicle.ptMetro, R.color.ft_smile_vehicle_metro);

        VEHICLE_COLORS.put(EnumVehicle.ptTram, R.color.ft_smile_vehicle_tram);
        VEHICLE_COLORS.put(EnumVehicle.ptTramWLB, R.color.ft_smile_vehicle_tram);

        // Electric car and electric carsharing share the electric car color, while plain
        // carSharing gets the free-floating color.
        VEHICLE_COLORS.put(EnumVehicle.car, R.color.ft_smile_vehicle_car);
        VEHICLE_COLORS.put(EnumVehicle.carSharing, R.color.ft_smile_vehicle_carsharing_freefloating);
        VEHICLE_COLORS.put(EnumVehicle.carElectric, R.color.ft_smile_vehicle_ecar);
        VEHICLE_COLORS.put(EnumVehicle.carSharingElectric, R.color.ft_smile_vehicle_ecar);

        VEHICLE_COLORS.put(EnumVehicle.bike, R.color.ft_smile_vehicle_bike);
        // bikeElectric and bikeSharingElectric share the e-bike color, but plain bikeSharing has
        // its own.
        VEHICLE_COLORS.put(EnumVehicle.bikeElectric, R.color.ft_smile_vehicle_ebike);
        VEHICLE_COLORS.put(EnumVehicle.bikeSharing, R.color.ft_smile_vehicle_bikesharing);
        VEHICLE_COLORS.put(EnumVehicle.bikeSharingElectric, R.color.ft_smile_vehicle_ebike);

        VEHICLE_COLORS.put(EnumVehicle.ptTaxi, R.color.ft_smile_vehicle_taxi);

        VEHICLE_COLORS.put(EnumVehicle.ptShip, R.color.ft_smile_vehicle_ship);

        //vehicle list icons
        VEHICLE_ICONS.put(EnumVehicle.walk, R.drawable.ft_smile_icon_vehicle_walk);

        VEHICLE_ICONS.put(EnumVehicle.ptTrain, R.drawable.ft_smile_icon_vehicle_train);
        VEHICLE_ICONS.put(EnumVehicle.ptTrainS, R.drawable.ft_smile_icon_vehicle_train);
        VEHICLE_ICONS.put(EnumVehicle.ptTrainR, R.drawable.ft_smile_icon_vehicle_train);
        VEHICLE_ICONS.put(EnumVehicle.ptTrainCAT, R.drawable.ft_smile_icon_vehicle_train);

        VEHICLE_ICONS.put(EnumVehicle.ptBusCity, R.drawable.ft_smile_icon_vehicle_bus);
        VEHICLE_ICONS.put(EnumVehicle.ptBusNight, R.drawable.ft_smile_icon_vehicle_bus);
        VEHICLE_ICONS.put(EnumVehicle.ptBusRegion, R.drawable.ft_smile_icon_vehicle_bus);
        VEHICLE_ICONS.put(EnumVehicle.ptAirportBus, R.drawable.ft_smile_icon_vehicle_bus);

        VEHICLE_ICONS.put(EnumVehicle.ptMetro, R.drawable.ft_smile_icon_vehicle_metro);

        VEHICLE_ICONS.put(EnumVehicle.ptTram, R.drawable.ft_smile_icon_vehicle_tramway);
        VEHICLE_ICONS.put(EnumVehicle.ptTramWLB, R.drawable.ft_smile_icon_vehicle_tramway);

        VEHICLE_ICONS.put(EnumVehicle.car, R.drawable.ft_smile_icon_vehicle_car);
        VEHICLE_ICONS.put(EnumVehicle.carSharing, R.drawable.ft_smile_icon_vehicle_carsharing_freefloating);
        VEHICLE_ICONS.put(EnumVehicle.carElectric, R.drawable.ft_smile_icon_vehicle_car_e);
        VEHICLE_ICONS.put(EnumVehicle.carSharingElectric, R.drawable.ft_smile_icon_vehicle_car_e);

        VEHICLE_ICONS.put(EnumVehicle.bike, R.drawable.ft_smile_icon_vehicle_bike);
        // Unlike their shared color, bikeElectric and bikeSharingElectric get two different
        // drawables here.
        VEHICLE_ICONS.put(EnumVehicle.bikeElectric, R.drawable.ft_smile_icon_vehicle_ebike);
        VEHICLE_ICONS.put(EnumVehicle.bikeSharing, R.drawable.ft_smile_icon_vehicle_bikesharing);
        VEHICLE_ICONS.put(EnumVehicle.bikeSharingElectric, R.drawable.ft_smile_icon_vehicle_bike_e);

        VEHICLE_ICONS.put(EnumVehicle.ptTaxi, R.drawable.ft_smile_icon_vehicle_car_taxi);

        VEHICLE_ICONS.put(EnumVehicle.ptShip, R.drawable.ft_smile_icon_vehicle_ship);

        //map turn arrows
        TURN_ARROWS.put(EnumTurnManeuvre.DESTINATION, R.drawable.route_turn_arrow_finish);
        // These two entries are overwritten by the later TURN_LEFT and TURN_RIGHT puts, because
        // HashMap.put replaces the value. The keep arrows end up only under KEEP_LEFT and
        // KEEP_RIGHT; moving these lines after those puts would make plain turns show keep arrows.
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_LEFT, R.drawable.route_turn_arrow_keep_left);
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_RIGHT, R.drawable.route_turn_arrow_keep_right);
        // KEEP_STRAIGHT and CONTINUE_STRAIGHT share one straight arrow.
        TURN_ARROWS.put(EnumTurnManeuvre.KEEP_STRAIGHT, R.drawable.route_turn_arrow_straight);
        TURN_ARROWS.put(EnumTurnManeuvre.CONTINUE_STRAIGHT, R.drawable.route_turn_arrow_straight);
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_LEFT, R.drawable.route_turn_arrow_left);
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_SLIGHT_LEFT, R.drawable.route_turn_arrow_slight_left);
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_SHARP_LEFT, R.drawable.route_turn_arrow_left_back);
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_RIGHT, R.drawable.route_turn_arrow_right);
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_SLIGHT_RIGHT, R.drawable.route_turn_arrow_slight_right);
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_SHARP_RIGHT, R.drawable.route_turn_arrow_right_back);
        // Each roundabout stage, from entering to leaving or staying, has its own drawable.
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_ROUNDABOUT_ENTER, R.drawable.route_turn_arrow_roundabout_enter);
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_ROUNDABOUT_FIRST, R.drawable.route_turn_arrow_roundabout_first);
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_ROUNDABOUT_SECOND, R.drawable.route_turn_arrow_roundabout_second);
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_ROUNDABOUT_THIRD, R.drawable.route_turn_arrow_roundabout_third);
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_ROUNDABOUT_LEAVE, R.drawable.route_turn_arrow_roundabout_leave);
        TURN_ARROWS.put(EnumTurnManeuvre.TURN_ROUNDABOUT_STAY, R.drawable.route_turn_arrow_roundabout_stay);
        TURN_ARROWS.put(EnumTurnManeuvre.KEEP_LEFT, R.drawable.route_turn_arrow_keep_left);
        TURN_ARROWS.put(EnumTurnManeuvre.KEEP_RIGHT, R.drawable.route_turn_arrow_keep_right);
        TURN_ARROWS.put(EnumTurnManeuvre.U_TURN, R.drawable.route_turn_arrow_u_turn);
        // UNKNOWN maps to the same drawable that getTurnArrow returns as its fallback, so UNKNOWN
        // and unmapped maneuvres look the same.
        TURN_ARROWS.put(EnumTurnManeuvre.UNKNOWN, R.drawable.route_turn_arrow_unknown);

        //map pin icons based on type id
        MAP_PIN_ICONS.put(BookingTypeUtils.BIKESHARING_ID_1, R.drawable.ft_smile_map_pin_bikesharing);
        MAP_PIN_ICONS.put(BookingTypeUtils.BIKESHARING_ID_2, R.drawable.ft_smile_map_pin_bikesharing);
        // Carsharing ids 3, 36 and 37 share the free-floating pin, just as bikesharing ids 1, 2
        // and 31 share theirs.
        MAP_PIN_ICONS.put(BookingTypeUtils.CARSHARING_ID_3, R.drawable.ft_smile_map_pin_carsharing_freefloating);
        MAP_PIN_ICONS.put(BookingTypeUtils.CARSHARING_ID_36, R.drawable.ft_smile_map_pin_carsharing_freefloating);
        MAP_PIN_ICONS.put(BookingTypeUtils.CARSHARING_ID_37, R.drawable.ft_smile_map_pin_carsharing_freefloating);
        MAP_PIN_ICONS.put(BookingTypeUtils.TAXI_ID_4, R.drawable.ft_smile_map_pin_taxi);
        MAP_PIN_ICONS.put(BookingTypeUtils.ECAR_CHARGING_ID_5, R.drawable.ft_smile_map_pin_echargingstation);
        MAP_PIN_ICONS.put(BookingTypeUtils.ECAR_CHARGING_ID_20, R.drawable.ft_smile_map_pin_echargingstation);
        MAP_PIN_ICONS.put(BookingTypeUtils.STOP_ID_13177, R.drawable.ft_smile_map_pin_stop);
        MAP_PIN_ICONS.put(BookingTypeUtils.PARK_ID_7, R.drawable.ft_smile_map_pin_park);
        MAP_PIN_ICONS.put(BookingTypeUtils.ECAR_CHARGING_ID_8, R.drawable.ft_smile_map_pin_echargingstation);
        MAP_PIN_ICONS.put(BookingTypeUtils.ECARSHARING_STATIONARY_ID_9, R.drawable.ft_smile_map_pin_ecarsharing_stationary);
        MAP_PIN_ICONS.put(BookingTypeUtils.PARK_ID_11, R.drawable.ft_smile_map_pin_park);
        MAP_PIN_ICONS.put(BookingTypeUtils.BIKESHARING_ID_31, R.drawable.ft_smile_map_pin_bikesharing);
        MAP_PIN_ICONS.put(BookingTypeUtils.TAXI_ID_17, R.drawable.ft_smile_map_pin_taxi);
        MAP_PIN_ICONS.put(BookingTypeUtils.TAXI_ID_31300, R.drawable.ft_smile_map_pin_taxi);
        MAP_PIN_ICONS.put(BookingTypeUtils.SHIP_ID_40, R.drawable.ft_smile_map_pin_ship);
        MAP_PIN_ICONS.put(BookingTypeUtils.ECARSHARING_STATIONARY_ID_41, R.drawable.ft_smile_map_pin_ecarsharing_stationary);

        //map pin background colors based on type id
        MAP_PIN_COLORS.put(BookingTypeUtils.BIKESHARING_ID_1, R.color.ft_smile_vehicle_bikesharing);
        MAP_PIN_COLORS.put(BookingTypeUtils.BIKESHARING_ID_2, R.color.ft_smile_vehicle_bikesharing);
        MAP_PIN_COLORS.put(BookingTypeUtils.CARSHARING_ID_3, R.color.ft_smile_vehicle_carsharing_freefloating);
        MAP_PIN_COLORS.put(BookingTypeUtils.CARSHARING_ID_36, R.color.ft_smile_vehicle_carsharing_freefloating);
        MAP_PIN_COLORS.put(BookingTypeUtils.CARSHARING_ID_37, R.color.ft_smile_vehicle_carsharing_freefloating);
        MAP_PIN_COLORS.put(BookingTypeUtils.TAXI_ID_4, R.color.ft_smile_vehicle_taxi);
        // Charging pins use the electric car vehicle color, so a charging station and an electric
        // car leg show the same color.
        MAP_PIN_COLORS.put(BookingTypeUtils.ECAR_CHARGING_ID_5, R.color.ft_smile_vehicle_ecar);
        MAP_PIN_COLORS.put(BookingTypeUtils.ECAR_CHARGING_ID_20, R.color.ft_smile_vehicle_ecar);
        MAP_PIN_COLORS.put(BookingTypeUtils.STOP_ID_13177, R.color.ft_smile_vehicle_stop);
        MAP_PIN_COLORS.put(BookingTypeUtils.PARK_ID_7, R.color.ft_smile_vehicle_parkhouse);
        MAP_PIN_COLORS.put(BookingTypeUtils.ECAR_CHARGING_ID_8, R.color.ft_smile_vehicle_ecar);
        MAP_PIN_COLORS.put(BookingTypeUtils.ECARSHARING_STATIONARY_ID_9, R.color.ft_smile_vehicle_ecarsharing_stationary);
        MAP_PIN_COLORS.put(BookingTypeUtils.PARK_ID_11, R.color.ft_smile_vehicle_parkhouse);
        // This second put for id 4 stores the same color again and leaves the map unchanged.
        MAP_PIN_COLORS.put(BookingTypeUtils.TAXI_ID_4, R.color.ft_smile_vehicle_taxi);
        MAP_PIN_COLORS.put(BookingTypeUtils.BIKESHARING_ID_31, R.color.ft_smile_vehicle_bikesharing);
        MAP_PIN_COLORS.put(BookingTypeUtils.TAXI_ID_17, R.color.ft_smile_vehicle_taxi);
        MAP_PIN_COLORS.put(BookingTypeUtils.TAXI_ID_31300, R.color.ft_smile_vehicle_taxi);
        MAP_PIN_COLORS.put(BookingTypeUtils.SHIP_ID_40, R.color.ft_smile_vehicle_ship);
        MAP_PIN_COLORS.put(BookingTypeUtils.ECARSHARING_STATIONARY_ID_41, R.color.ft_smile_vehicle_ecarsharing_stationary);

        //list icons based on type id
        LIST_ICONS_BY_ID.put(BookingTypeUtils.BIKESHARING_ID_1, R.drawable.ft_smile_icon_vehicle_bikesharing);
        // Type-id list icons reuse the vehicle-mode drawables: the bikesharing ids show the
        // bikeSharing icon and the taxi ids the ptTaxi icon.
        LIST_ICONS_BY_ID.put(BookingTypeUtils.BIKESHARING_ID_2, R.drawable.ft_smile_icon_vehicle_bikesharing);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.CARSHARING_ID_3, R.drawable.ft_smile_icon_vehicle_carsharing_freefloating);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.CARSHARING_ID_36, R.drawable.ft_smile_icon_vehicle_carsharing_freefloating);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.CARSHARING_ID_37, R.drawable.ft_smile_icon_vehicle_carsharing_freefloating);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.TAXI_ID_4, R.drawable.ft_smile_icon_vehicle_car_taxi);
        // The charging-station drawable is used only for ids 5, 20 and 8 and by no vehicle mode.
        LIST_ICONS_BY_ID.put(BookingTypeUtils.ECAR_CHARGING_ID_5, R.drawable.ft_smile_icon_vehicle_ecar_chargingstation);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.ECAR_CHARGING_ID_20, R.drawable.ft_smile_icon_vehicle_ecar_chargingstation);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.STOP_ID_13177, R.drawable.ft_smile_icon_vehicle_stop);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.PARK_ID_7, R.drawable.ft_smile_icon_vehicle_park);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.ECAR_CHARGING_ID_8, R.drawable.ft_smile_icon_vehicle_ecar_chargingstation);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.ECARSHARING_STATIONARY_ID_9, R.drawable.ft_smile_icon_vehicle_ecarsharing_stationary);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.PARK_ID_11, R.drawable.ft_smile_icon_vehicle_park);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.BIKESHARING_ID_31, R.drawable.ft_smile_icon_vehicle_bikesharing);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.TAXI_ID_17, R.drawable.ft_smile_icon_vehicle_car_taxi);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.TAXI_ID_31300, R.drawable.ft_smile_icon_vehicle_car_taxi);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.SHIP_ID_40, R.drawable.ft_smile_icon_vehicle_ship);
        LIST_ICONS_BY_ID.put(BookingTypeUtils.ECARSHARING_STATIONARY_ID_41, R.drawable.ft_smile_icon_vehicle_ecarsharing_stationary);

        //operator icons
        OPERATOR_ICONS.put(MobilityProvider.TX31300, R.drawable.ft_smile_icon_operator_31300);
        // Keyed by MobilityProvider constants, not by type id; getOperatorIcon takes a provider,
        // so a caller holding only a type id cannot look it up here directly.
        OPERATOR_ICONS.put(MobilityProvider.WL, R.drawable.ft_smile_icon_operator_wl);
        OPERATOR_ICONS.put(MobilityProvider.C2G, R.drawable.ft_smile_icon_operator_car2go);
        OPERATOR_ICONS.put(MobilityProvider.DN, R.drawable.ft_smile_icon_operator_drivenow);
        OPERATOR_ICONS.put(MobilityProvider.CB, R.drawable.ft_smile_icon_operator_citybike);
        OPERATOR_ICONS.put(MobilityProvider.GRAZBIKE, R.drawable.ft_smile_icon_operator_grazbike);
        OPERATOR_ICONS.put(MobilityProvider.OEBB, R.drawable.ft_smile_icon_operator_oebb);
        OPERATOR_ICONS.put(MobilityProvider.TWINCITYLINER, R.drawable.ft_smile_icon_operator_twincity);
        OPERATOR_ICONS.put(MobilityProvider.LL, R.drawable.ft_smile_icon_operator_linzlinien);
    }

    /**
     * Returns a color resource id, not an ARGB value, so callers still resolve it. Any mode not
     * put above, or null, yields the gray color.
     */
    public static int getVehicleColor(EnumVehicle mode) {
        return VEHICLE_COLORS.containsKey(mode) ? VEHICLE_COLORS.get(mode) : R.color.ft_smile_ui_gray;
    }

    public static int getVehicleIcon(EnumVehicle mode) {
        // Unmapped modes show the bus icon, the same fallback that getListIconById uses for
        // unknown type ids.
        return VEHICLE_ICONS.containsKey(mode) ? VEHICLE_ICONS.get(mode) : R.drawable.ft_smile_icon_bus;
    }

    public static int getTurnArrow(EnumTurnManeuvre maneuvre) {
        // For example, TURN_LEFT gives route_turn_arrow_left, and a null maneuvre gives the
        // unknown arrow.
        return TURN_ARROWS.containsKey(maneuvre) ? TURN_ARROWS.get(maneuvre) : R.drawable.route_turn_arrow_unknown;
    }

    public static int getMapPinIcon(Long typeId) {
        // Null is checked first, so it never reaches the map. For example, 17 gives the taxi pin
        // and 99 the unknown pin.
        return typeId != null && MAP_PIN_ICONS.containsKey(typeId) ? MAP_PIN_ICONS.get(typeId) : R.drawable.ft_smile_map_pin_unknown;
    }

    public static int getMapPinColor(Long typeId) {
        // For example, 7 and 11 give the parkhouse color, and an unknown id gives the same gray as
        // the getVehicleColor fallback.
        return typeId != null && MAP_PIN_COLORS.containsKey(typeId) ? MAP_PIN_COLORS.get(typeId) : R.color.ft_smile_ui_gray;
    }

    public static int getListIconById(Long typeId) {
        // Unknown or null ids show the bus icon, the same as unmapped vehicle modes, so in lists
        // an unknown type looks like a bus.
        return typeId != null && LIST_ICONS_BY_ID.containsKey(typeId) ? LIST_ICONS_BY_ID.get(typeId) : R.drawable.ft_smile_icon_bus;
    }

    public static int getOperatorIcon(MobilityProvider operator) {
        // Each of the nine listed providers gets its own icon; anything else, or null, gets the
        // unknown operator icon.
        return OPERATOR_ICONS.containsKey(operator) ? OPERATOR_ICONS.get(operator) : R.drawable.ft_smile_icon_operator_unknown;
    }
}
