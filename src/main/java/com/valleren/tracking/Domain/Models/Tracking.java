/*
 * Holds one shipment tracking record that Gson fills from JSON, using the upper-case keys in the
 * @SerializedName annotations. Implementing Serializable lets the record travel in Intent extras
 * and Bundles, as DetailsActivity does with the key "tracking". The two constructors build a
 * record locally and also set icon, which no JSON key maps to. Any field a constructor or the JSON
 * leaves out keeps its Java default: 0 for ints, null for Strings.
 */
package com.valleren.tracking.Domain.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tracking implements Serializable {

    /**
     * The JSON key comes from the annotation, not the field name, so a field can be renamed
     * freely; changing the annotation string breaks the mapping for that key.
     */
    @SerializedName("TRACKINGID")
    private int trackingId;
    @SerializedName("CUSTOMERID")
    private String customerId;
    @SerializedName("BLHOUSE")
    private String blHouse;
    @SerializedName("BLHOUSEID")
    private int blHouseId;
    @SerializedName("BLMASTERID")
    private int blMasterId;
    @SerializedName("TRACKINGTYPE")
    private String trackingType;
    @SerializedName("TRACKINGTYPEID")
    private int trackingTypeId;
    /**
     * The Java name differs from its key: BOARDINGTYPE fills modalityBoarding, and BOARDINGTYPEID
     * fills modalityBoardingId.
     */
    @SerializedName("BOARDINGTYPE")
    private String modalityBoarding;
    @SerializedName("BOARDINGTYPEID")
    private int modalityBoardingId;
    @SerializedName("BLMASTER")
    private String blMaster;
    /**
     * SHIPMENTPORT fills ptoShipment and DISCHARGEPORT fills ptoDischarge; only the annotations
     * link these names.
     */
    @SerializedName("SHIPMENTPORT")
    private String ptoShipment;
    @SerializedName("TERMINAL")
    private String terminal;
    /**
     * The AIRLINE key fills carrier_airline, which callers reach through getCarrierAirline and
     * setCarrierAirline rather than a name with an underscore.
     */
    @SerializedName("AIRLINE")
    private String carrier_airline;
    @SerializedName("ITINERARY")
    private String itinerary;
    @SerializedName("DISCHARGEPORT")
    private String ptoDischarge;
    @SerializedName("ARRIVED_DEPARTURE_STRING")
    private String arrived_departure;
    @SerializedName("DATE")
    private String date;
    @SerializedName("TRACKING")
    private String tracking;
    @SerializedName("COUNTRYID")
    private int countryId;
    @SerializedName("SERVICETYPE")
    private String serviceType;
    /**
     * No annotation, so the upper-case JSON keys never set it; it stays 0 unless a constructor or
     * setIcon assigns it.
     */
    private int icon;

    /**
     * Gson can build the record through this constructor and then assign the fields that appear in
     * the JSON, leaving the rest at their defaults.
     */
    public Tracking() {
    }

    /**
     * Sets only these eleven values: trackingId, customerId, the text labels modalityBoarding and
     * trackingType, and the other fields stay 0 or null.
     */
    public Tracking(int icon,
                    int modalityBoardingId,
                    int trackingTypeId,
                    String blHouse,
                    String blMaster,
                    String itinerary,
                    String ptoShipment,
                    String ptoDischarge,
                    String terminal,
                    String arrived_departure,
                    String carrier_airline) {
        this.icon = icon;
        this.modalityBoardingId = modalityBoardingId;
        this.trackingTypeId = trackingTypeId;
        this.blHouse = blHouse;
        this.blMaster = blMaster;
        this.itinerary = itinerary;
        this.ptoShipment = ptoShipment;
        this.ptoDischarge = ptoDischarge;
        this.terminal = terminal;
        this.arrived_departure = arrived_departure;
        this.carrier_airline = carrier_airline;
    }

    /**
     * Same as the constructor above, but also stores the text labels for the boarding modality and
     * the tracking type next to their ids.
     */
    public Tracking(int icon,
                    int modalityBoardingId,
                    String modalityBoarding,
                    int trackingTypeId,
                    String trackingType,
                    String blHouse,
                    String blMaster,
                    String itinerary,
                    String ptoShipment,
                    String ptoDischarge,
                    String terminal,
                    String arrived_departure,
                    String carrier_airline) {
        this.icon = icon;
        this.modalityBoardingId = modalityBoardingId;
        this.modalityBoarding = modalityBoarding;
        this.trackingTypeId = trackingTypeId;
        this.trackingType = trackingType;
        this.blHouse = blHouse;
        this.blMaster = blMaster;
        this.itinerary = itinerary;
        this.ptoShipment = ptoShipment;
        this.ptoDischarge = ptoDischarge;
        this.terminal = terminal;
        this.arrived_departure = arrived_departure;
        this.carrier_airline = carrier_airline;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getModalityBoardingId() {
        return modalityBoardingId;
    }

    public void setModalityBoardingId(int modalityBoardingId) {
        this.modalityBoardingId = modalityBoardingId;
    }

    public String getBlMaster() {
        return blMaster;
    }

    public void setBlMaster(String blMaster) {
        this.blMaster = blMaster;
    }

    public String getItinerary() {
        return itinerary;
    }

    public void setItinerary(String itinerary) {
        this.itinerary = itinerary;
    }

    public String getPtoDischarge() {
        return ptoDischarge;
    }

    public void setPtoDischarge(String ptoDischarge) {
        this.ptoDischarge = ptoDischarge;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getModalityBoarding() {
        return modalityBoarding;
    }

    public void setModalityBoarding(String modalityBoarding) {
        this.modalityBoarding = modalityBoarding;
    }

    /**
     * DetailsActivity sends this id to the service when it asks for the detail list, so a record
     * with the default 0 asks for tracking 0.
     */
    public int getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(int trackingId) {
        this.trackingId = trackingId;
    }

    public String getTracking() {
        return tracking;
    }

    public void setTracking(String tracking) {
        this.tracking = tracking;
    }

    public int getBlMasterId() {
        return blMasterId;
    }

    public void setBlMasterId(int blMasterId) {
        this.blMasterId = blMasterId;
    }

    /**
     * The getter and setter use camel case while the field keeps its underscore; the JSON key
     * still comes from the annotation.
     */
    public String getCarrierAirline() {
        return carrier_airline;
    }

    public void setCarrierAirline(String carrier_airline) {
        this.carrier_airline = carrier_airline;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBlHouse() {
        return blHouse;
    }

    public void setBlHouse(String blHouse) {
        this.blHouse = blHouse;
    }

    public int getBlHouseId() {
        return blHouseId;
    }

    public void setBlHouseId(int blHouseId) {
        this.blHouseId = blHouseId;
    }

    public String getTrackingType() {
        return trackingType;
    }

    public void setTrackingType(String trackingType) {
        this.trackingType = trackingType;
    }

    public int getTrackingTypeId() {
        return trackingTypeId;
    }

    public void setTrackingTypeId(int trackingTypeId) {
        this.trackingTypeId = trackingTypeId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Reads and writes the value filled from the ARRIVED_DEPARTURE_STRING key.
     */
    public String getArrivedDeparture() {
        return arrived_departure;
    }

    public void setArrivedDeparture(String arrived_departure) {
        this.arrived_departure = arrived_departure;
    }

    public String getPtoShipment() {
        return ptoShipment;
    }

    public void setPtoShipment(String ptoShipment) {
        this.ptoShipment = ptoShipment;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }
}
