/*
 * Holds one tracking detail record as a flat data holder: about eighty fields of ids, labels,
 * quantities, dates and transport and invoice data, each exposed both as a field and through a
 * get/set pair. Gson fills and writes the fields through the @SerializedName keys, so the JSON key
 * set is fixed by those annotations rather than by the Java names. Objects come from three
 * constructors: empty, a two-field one for a short date-and-step record, and a positional one that
 * covers every field except countryId and Files. No method reads another field or computes
 * anything, so the only rules are the key mapping and which constructor fills what.
 */
package com.valleren.tracking.Domain.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, so Java serialization writes every field, including the Files list;
 * that list's elements must be serializable too or writing fails at run time. The public
 * no-argument constructor lets Gson create instances before setting fields by reflection. Gson
 * reaches private and public fields alike.
 */
public class DetTracking implements Serializable {
    /**
     * Public field with a capitalised name, serialized under the key "Files". It stays null when
     * the JSON has no such key and no setter or constructor assigns it. The big constructor takes
     * no list.
     */
    @SerializedName("Files")
    public List<TrackingFile> Files;
    /**
     * Both ids are primitive ints. A key missing from the JSON leaves 0, so a 0 here cannot tell
     * "absent" from an id of 0.
     */
    @SerializedName("id_DetTracking")
    private int detTrackingId;
    @SerializedName("id_Tracking")
    private int trackingId;
    /**
     * countryId is not a parameter of any constructor. It only changes through setCountryId or
     * deserialization of "id_Country", so an object built with the long constructor reports 0.
     */
    @SerializedName("id_Country")
    private int countryId;
    @SerializedName("id_TypeTracking")
    public int trackingTypeId;
    @SerializedName("df_TypeTracking")
    public String trackingType;
    /**
     * The step id and label use the JSON keys "id_StepTracking" and "df_StepTracking", although
     * the Java names say movTracking. The two-argument constructor fills the label but leaves this
     * id at 0.
     */
    @SerializedName("id_StepTracking")
    private int movTrackingId;
    @SerializedName("df_StepTracking")
    private String movTracking;
    /**
     * The house bill fields map to the "...Child" keys, and blMasterId further down maps to the
     * "...Master" keys. A search by Java name will not find the JSON key.
     */
    @SerializedName("id_BlChild")
    public int blHouseId;
    @SerializedName("df_BlChild")
    public String blHouse;
    @SerializedName("df_SequentialChild")
    public String sequentialHouse;
    @SerializedName("id_ModalityBoarding")
    public int modalityBoardingId;
    @SerializedName("df_ModalityBoarding")
    public String modalityBoarding;
    private Date createdDate;
    /**
     * The plain name date is the string twin of createdDate, under "df_StringCreatedDate".
     * getDate/setDate and the two-argument constructor work on this string, not on createdDate.
     */
    @SerializedName("df_StringCreatedDate")
    private String date;
    /**
     * createdById, modifyDate and modifyById carry no annotation either, so their JSON keys are
     * the Java names themselves.
     */
    public int createdById;
    public Date modifyDate;
    public int modifyById;
    @SerializedName("id_CargoService")
    private int cargoServiceId;
    @SerializedName("df_CargoService")
    private String cargoService;

    /**
     * A string-only date: no Date field pairs with it. stringConfirmationDate,
     * stringTransmissionDate, stringSendingDate, stringScopeDate, stringEntryDocumentsDate and
     * stringAuthorizedDepartureDate follow the same pattern.
     */
    @SerializedName("df_StringPickDate")
    private String stringPickDate;

    @SerializedName("id_Packaging")
    public int packagingId;
    @SerializedName("df_Packaging")
    public String packaging;

    @SerializedName("id_ContainerType")
    public int containerId;
    @SerializedName("df_ContainerType")
    public String container;

    /**
     * The quantity, weight and cubic-meter amounts are doubles. They default to 0.0 when missing,
     * and JSON numbers such as 12 or 12.5 both load. Units are held separately in
     * volumeUnitId/volumeUnit.
     */
    @SerializedName("df_Quantity")
    public double quantity;

    @SerializedName("df_Weight")
    public double weight;

    @SerializedName("df_CubicMeters")
    public double cubicMeters;

    @SerializedName("id_VolumeUnit")
    public int volumeUnitId;
    @SerializedName("df_VolumeUnit")
    public String volumeUnit;

    @SerializedName("df_StringConfirmationDate")
    private String stringConfirmationDate;

    @SerializedName("id_Carrier")
    public int carrierId;
    @SerializedName("df_Carrier")
    public String carrier;

    @SerializedName("id_Airline")
    public int airlineId;
    @SerializedName("df_Airline")
    public String airline;

    /**
     * From here several dates come in pairs: an unannotated Date serialized under its Java name,
     * such as "deliveryDate", plus an annotated string such as "df_StringDeliveryDate". Nothing
     * here keeps the two in step, so setting one leaves the other unchanged.
     */
    public Date deliveryDate;
    @SerializedName("df_StringDeliveryDate")
    private String stringDeliveryDate;

    public Date departureDate;
    @SerializedName("df_StringDepartureDate")
    private String stringDepartureDate;

    public Date arrivalDate;
    @SerializedName("df_StringArrivalDate")
    private String stringArrivalDate;

    @SerializedName("df_Booking")
    private String booking;

    /**
     * terminalId is public but terminal is private, and the same mix occurs among the other pairs.
     * Accessors exist for both, so going through get/set works whatever the access level.
     */
    @SerializedName("id_Terminal")
    public int terminalId;

    @SerializedName("df_Terminal")
    private String terminal;

    /**
     * cutoffDocument and cutoffPhysical repeat the Date-plus-string pattern. Only the string forms
     * carry "df_String..." keys.
     */
    public Date cutoffDocument;
    @SerializedName("df_StringCutoffDocument")
    private String stringCutoffDocument;

    public Date cutoffPhysical;
    @SerializedName("df_StringCutoffPhysical")
    private String stringCutoffPhysical;

    @SerializedName("id_Itinerary")
    public int itineraryId;
    @SerializedName("df_Itinerary")
    public String itinerary;

    /**
     * String-only date, kept exactly as received. This class does no parsing or formatting on it.
     */
    @SerializedName("df_StringTransmissionDate")
    private String stringTransmissionDate;

    /**
     * Capitalised public field under "df_Mrn". Its accessors are getMrn/setMrn, and the long
     * constructor takes it as the lowercase parameter mrn.
     */
    @SerializedName("df_Mrn")
    public String Mrn;

    /**
     * Master bill id, label and sequence keep the same id-plus-label-plus-sequential layout as the
     * house fields near the top.
     */
    @SerializedName("id_BlMaster")
    public int blMasterId;
    @SerializedName("df_BlMaster")
    public String blMaster;
    @SerializedName("df_SequentialMaster")
    public String sequentialMaster;

    @SerializedName("df_StringSendingDate")
    private String stringSendingDate;

    /**
     * DAI and DAE are uppercase public fields with accessors getDAI/setDAI and getDAE/setDAE. The
     * long constructor takes them as lowercase dai and dae.
     */
    @SerializedName("df_DAI")
    public String DAI;

    @SerializedName("df_DAE")
    public String DAE;

    @SerializedName("df_Liquidation")
    public String liquidation;

    @SerializedName("df_NewLiquidation")
    public String newLiquidation;

    /**
     * A string-only date like stringPickDate, with no Date twin.
     */
    @SerializedName("df_StringScopeDate")
    private String stringScopeDate;

    /**
     * acceptanceDate is the last Date-plus-string pair. As with the others, the Date half carries
     * no annotation.
     */
    public Date acceptanceDate;
    @SerializedName("df_StringAcceptanceDate")
    private String stringAcceptanceDate;

    /**
     * Capacity has an id, a label and a separate free-text observation, all filled independently.
     */
    @SerializedName("id_Capacity")
    public int capacityId;
    @SerializedName("df_Capacity")
    public String capacity;

    @SerializedName("df_ObservationCapacity")
    public String observationCapacity;

    @SerializedName("df_StringEntryDocumentsDate")
    private String stringEntryDocumentsDate;

    @SerializedName("df_StringAuthorizedDepartureDate")
    private String stringAuthorizedDepartureDate;

    /**
     * Transport id and label come first, followed by company, driver, plate and phone strings
     * filled by the same deserialization. driverId is a String, unlike the int ids elsewhere.
     */
    @SerializedName("id_Transport")
    public int transportId;
    @SerializedName("df_Transport")
    public String transport;

    @SerializedName("df_CompanyName")
    public String companyName;

    @SerializedName("df_CompanyRUC")
    public String companyRUC;

    @SerializedName("df_DriverName")
    public String driverName;

    @SerializedName("df_DriverId")
    public String driverId;

    @SerializedName("df_PlateNumber")
    public String plateNumber;

    @SerializedName("df_CellPhone")
    public String cellPhone;

    /**
     * The three invoice strings are independent values, filled only from their own keys or through
     * the constructor and setters.
     */
    @SerializedName("df_InvoiceRefund")
    public String invoiceRefund;

    @SerializedName("df_InvoiceGuide")
    public String invoiceGuide;

    @SerializedName("df_Invoice")
    public String invoice;

    /**
     * Leaves every int at 0, every double at 0.0 and every reference, Files included, at null.
     * Gson and callers then fill fields one by one.
     */
    public DetTracking() {
    }

    /**
     * Sets only the created-date string and the step label, for example ("01/02", "Arrived"). All
     * ids stay 0 and every other reference stays null, so code reading other fields from such an
     * object gets defaults.
     */
    public DetTracking(String date, String movTracking) {
        this.date = date;
        this.movTracking = movTracking;
    }

    /**
     * Positional constructor with many adjacent int and String parameters, in an order unlike the
     * field declarations; it starts with trackingId before detTrackingId. Swapping two same-typed
     * arguments still compiles and silently stores them in the wrong fields. It sets neither
     * countryId nor Files.
     */
    public DetTracking(int trackingId, int detTrackingId, int modalityBoardingId, String modalityBoarding, int trackingTypeId, String trackingType,
                       int movTrackingId, String movTracking, Date createdDate, String date, int createdById, Date modifyDate, int modifyById, int cargoServiceId,
                       String cargoService, String stringPickDate, int packagingId, String packaging, int containerId, String container, double quantity,
                       double weight, double cubicMeters, int volumeUnitId, String volumeUnit, String stringConfirmationDate, int carrierId, String carrier,
                       int airlineId, String airline, Date deliveryDate, String stringDeliveryDate, Date departureDate, String stringDepartureDate,
                       Date arrivalDate, String stringArrivalDate, String booking, int terminalId, String terminal, Date cutoffDocument, String stringCutoffDocument,
                       Date cutoffPhysical, String stringCutoffPhysical, int itineraryId, String itinerary, String stringTransmissionDate, String mrn,
                       int blHouseId, String blHouse, String sequentialHouse, int blMasterId, String blMaster, String sequentialMaster, String stringSendingDate,
                       String dai, String dae, String liquidation, String newLiquidation, String stringScopeDate, Date acceptanceDate,
                       String stringAcceptanceDate, int capacityId, String capacity, String observationCapacity, String stringEntryDocumentsDate,
                       String stringAuthorizedDepartureDate, int transportId, String transport, String companyName, String companyRUC, String driverName,
                       String driverId, String plateNumber, String cellPhone, String invoiceRefund, String invoiceGuide, String invoice) {

        // Each parameter is copied straight into the field of the same name. There are no checks,
        // so nulls and zeros are stored as given.
        this.trackingId = trackingId;
        this.detTrackingId = detTrackingId;
        this.modalityBoardingId = modalityBoardingId;
        this.modalityBoarding = modalityBoarding;
        this.trackingTypeId = trackingTypeId;
        this.trackingType = trackingType;
        this.movTrackingId = movTrackingId;
        this.movTracking = movTracking;
        // The Date objects are stored by reference. Later changes to the caller's Date through
        // setTime show up in this object.
        this.createdDate = createdDate;
        this.date = date;
        this.createdById = createdById;
        this.modifyDate = modifyDate;
        this.modifyById = modifyById;
        this.cargoServiceId = cargoServiceId;
        this.cargoService = cargoService;
        this.stringPickDate = stringPickDate;
        this.packagingId = packagingId;
        this.packaging = packaging;
        this.containerId = containerId;
        this.container = container;
        this.quantity = quantity;
        this.weight = weight;
        this.cubicMeters = cubicMeters;
        this.volumeUnitId = volumeUnitId;
        this.volumeUnit = volumeUnit;
        this.stringConfirmationDate = stringConfirmationDate;
        this.carrierId = carrierId;
        this.carrier = carrier;
        this.airlineId = airlineId;
        this.airline = airline;
        this.deliveryDate = deliveryDate;
        this.stringDeliveryDate = stringDeliveryDate;
        this.departureDate = departureDate;
        this.stringDepartureDate = stringDepartureDate;
        this.arrivalDate = arrivalDate;
        this.stringArrivalDate = stringArrivalDate;
        this.booking = booking;
        this.terminalId = terminalId;
        this.terminal = terminal;
        this.cutoffDocument = cutoffDocument;
        this.stringCutoffDocument = stringCutoffDocument;
        this.cutoffPhysical = cutoffPhysical;
        this.stringCutoffPhysical = stringCutoffPhysical;
        this.itineraryId = itineraryId;
        this.itinerary = itinerary;
        this.stringTransmissionDate = stringTransmissionDate;
        // Written without "this." because the field Mrn and the parameter mrn differ only in case,
        // so no shadowing occurs.
        Mrn = mrn;
        this.blHouseId = blHouseId;
        this.blHouse = blHouse;
        this.sequentialHouse = sequentialHouse;
        this.blMasterId = blMasterId;
        this.blMaster = blMaster;
        this.sequentialMaster = sequentialMaster;
        this.stringSendingDate = stringSendingDate;
        // The same case difference lets DAI and DAE be assigned from dai and dae without
        // qualification.
        DAI = dai;
        DAE = dae;
        this.liquidation = liquidation;
        this.newLiquidation = newLiquidation;
        this.stringScopeDate = stringScopeDate;
        this.acceptanceDate = acceptanceDate;
        this.stringAcceptanceDate = stringAcceptanceDate;
        this.capacityId = capacityId;
        this.capacity = capacity;
        this.observationCapacity = observationCapacity;
        this.stringEntryDocumentsDate = stringEntryDocumentsDate;
        this.stringAuthorizedDepartureDate = stringAuthorizedDepartureDate;
        this.transportId = transportId;
        this.transport = transport;
        this.companyName = companyName;
        this.companyRUC = companyRUC;
        this.driverName = driverName;
        this.driverId = driverId;
        this.plateNumber = plateNumber;
        this.cellPhone = cellPhone;
        this.invoiceRefund = invoiceRefund;
        this.invoiceGuide = invoiceGuide;
        this.invoice = invoice;
    }

    /**
     * The accessors below only read or write their one field. None of them validates, converts or
     * touches any other field.
     */
    public int getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(int trackingId) {
        this.trackingId = trackingId;
    }

    public int getDetTrackingId() {
        return detTrackingId;
    }

    public void setDetTrackingId(int detTrackingId) {
        this.detTrackingId = detTrackingId;
    }

    public int getModalityBoardingId() {
        return modalityBoardingId;
    }

    public void setModalityBoardingId(int modalityBoardingId) {
        this.modalityBoardingId = modalityBoardingId;
    }

    public String getModalityBoarding() {
        return modalityBoarding;
    }

    public void setModalityBoarding(String modalityBoarding) {
        this.modalityBoarding = modalityBoarding;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Returns the df_StringCreatedDate string, not createdDate; the Date form comes from
     * getCreatedDate.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCreatedById() {
        return createdById;
    }

    public void setCreatedById(int createdById) {
        this.createdById = createdById;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public int getModifyById() {
        return modifyById;
    }

    public void setModifyById(int modifyById) {
        this.modifyById = modifyById;
    }

    public int getCargoServiceId() {
        return cargoServiceId;
    }

    public void setCargoServiceId(int cargoServiceId) {
        this.cargoServiceId = cargoServiceId;
    }

    public String getCargoService() {
        return cargoService;
    }

    public void setCargoService(String cargoService) {
        this.cargoService = cargoService;
    }

    public String getStringPickDate() {
        return stringPickDate;
    }

    public void setStringPickDate(String stringPickDate) {
        this.stringPickDate = stringPickDate;
    }

    public int getPackagingId() {
        return packagingId;
    }

    public void setPackagingId(int packagingId) {
        this.packagingId = packagingId;
    }

    public String getPackaging() {
        return packaging;
    }

    public void setPackaging(String packaging) {
        this.packaging = packaging;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getCubicMeters() {
        return cubicMeters;
    }

    public void setCubicMeters(double cubicMeters) {
        this.cubicMeters = cubicMeters;
    }

    public int getVolumeUnitId() {
        return volumeUnitId;
    }

    public void setVolumeUnitId(int volumeUnitId) {
        this.volumeUnitId = volumeUnitId;
    }

    public String getVolumeUnit() {
        return volumeUnit;
    }

    public void setVolumeUnit(String volumeUnit) {
        this.volumeUnit = volumeUnit;
    }

    public String getStringConfirmationDate() {
        return stringConfirmationDate;
    }

    public void setStringConfirmationDate(String stringConfirmationDate) {
        this.stringConfirmationDate = stringConfirmationDate;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public int getAirlineId() {
        return airlineId;
    }

    public void setAirlineId(int airlineId) {
        this.airlineId = airlineId;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it changes this record. The other
     * Date getters behave the same way.
     */
    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getStringDeliveryDate() {
        return stringDeliveryDate;
    }

    public void setStringDeliveryDate(String stringDeliveryDate) {
        this.stringDeliveryDate = stringDeliveryDate;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
    }

    public String getStringDepartureDate() {
        return stringDepartureDate;
    }

    public void setStringDepartureDate(String stringDepartureDate) {
        this.stringDepartureDate = stringDepartureDate;
    }

    public Date getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(Date arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getStringArrivalDate() {
        return stringArrivalDate;
    }

    public void setStringArrivalDate(String stringArrivalDate) {
        this.stringArrivalDate = stringArrivalDate;
    }

    public String getBooking() {
        return booking;
    }

    public void setBooking(String booking) {
        this.booking = booking;
    }

    public int getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public Date getCutoffDocument() {
        return cutoffDocument;
    }

    public void setCutoffDocument(Date cutoffDocument) {
        this.cutoffDocument = cutoffDocument;
    }

    public String getStringCutoffDocument() {
        return stringCutoffDocument;
    }

    public void setStringCutoffDocument(String stringCutoffDocument) {
        this.stringCutoffDocument = stringCutoffDocument;
    }

    public Date getCutoffPhysical() {
        return cutoffPhysical;
    }

    public void setCutoffPhysical(Date cutoffPhysical) {
        this.cutoffPhysical = cutoffPhysical;
    }

    public String getStringCutoffPhysical() {
        return stringCutoffPhysical;
    }

    public void setStringCutoffPhysical(String stringCutoffPhysical) {
        this.stringCutoffPhysical = stringCutoffPhysical;
    }

    public int getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(int itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getItinerary() {
        return itinerary;
    }

    public void setItinerary(String itinerary) {
        this.itinerary = itinerary;
    }

    public String getStringTransmissionDate() {
        return stringTransmissionDate;
    }

    public void setStringTransmissionDate(String stringTransmissionDate) {
        this.stringTransmissionDate = stringTransmissionDate;
    }

    /**
     * Reads the capitalised field Mrn. JSON uses "df_Mrn" whichever accessor is called.
     */
    public String getMrn() {
        return Mrn;
    }

    public void setMrn(String mrn) {
        Mrn = mrn;
    }

    public int getBlMasterId() {
        return blMasterId;
    }

    public void setBlMasterId(int blMasterId) {
        this.blMasterId = blMasterId;
    }

    public String getBlMaster() {
        return blMaster;
    }

    public void setBlMaster(String blMaster) {
        this.blMaster = blMaster;
    }

    public String getSequentialMaster() {
        return sequentialMaster;
    }

    public void setSequentialMaster(String sequentialMaster) {
        this.sequentialMaster = sequentialMaster;
    }

    public String getStringSendingDate() {
        return stringSendingDate;
    }

    public void setStringSendingDate(String stringSendingDate) {
        this.stringSendingDate = stringSendingDate;
    }

    public String getDAI() {
        return DAI;
    }

    /**
     * Here the parameter shadows the field, so "this." is required. Without it the parameter would
     * be assigned to itself and DAI would not change.
     */
    public void setDAI(String DAI) {
        this.DAI = DAI;
    }

    public String getDAE() {
        return DAE;
    }

    public void setDAE(String DAE) {
        this.DAE = DAE;
    }

    public String getLiquidation() {
        return liquidation;
    }

    public void setLiquidation(String liquidation) {
        this.liquidation = liquidation;
    }

    public String getNewLiquidation() {
        return newLiquidation;
    }

    public void setNewLiquidation(String newLiquidation) {
        this.newLiquidation = newLiquidation;
    }

    public String getStringScopeDate() {
        return stringScopeDate;
    }

    public void setStringScopeDate(String stringScopeDate) {
        this.stringScopeDate = stringScopeDate;
    }

    public Date getAcceptanceDate() {
        return acceptanceDate;
    }

    public void setAcceptanceDate(Date acceptanceDate) {
        this.acceptanceDate = acceptanceDate;
    }

    public String getStringAcceptanceDate() {
        return stringAcceptanceDate;
    }

    public void setStringAcceptanceDate(String stringAcceptanceDate) {
        this.stringAcceptanceDate = stringAcceptanceDate;
    }

    public int getCapacityId() {
        return capacityId;
    }

    public void setCapacityId(int capacityId) {
        this.capacityId = capacityId;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getObservationCapacity() {
        return observationCapacity;
    }

    public void setObservationCapacity(String observationCapacity) {
        this.observationCapacity = observationCapacity;
    }

    public String getStringEntryDocumentsDate() {
        return stringEntryDocumentsDate;
    }

    public void setStringEntryDocumentsDate(String stringEntryDocumentsDate) {
        this.stringEntryDocumentsDate = stringEntryDocumentsDate;
    }

    public String getStringAuthorizedDepartureDate() {
        return stringAuthorizedDepartureDate;
    }

    public void setStringAuthorizedDepartureDate(String stringAuthorizedDepartureDate) {
        this.stringAuthorizedDepartureDate = stringAuthorizedDepartureDate;
    }

    public int getTransportId() {
        return transportId;
    }

    public void setTransportId(int transportId) {
        this.transportId = transportId;
    }

    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyRUC() {
        return companyRUC;
    }

    public void setCompanyRUC(String companyRUC) {
        this.companyRUC = companyRUC;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getInvoiceRefund() {
        return invoiceRefund;
    }

    public void setInvoiceRefund(String invoiceRefund) {
        this.invoiceRefund = invoiceRefund;
    }

    public String getInvoiceGuide() {
        return invoiceGuide;
    }

    public void setInvoiceGuide(String invoiceGuide) {
        this.invoiceGuide = invoiceGuide;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    /**
     * Returns the list held by this object, so adding to or removing from the result edits this
     * record's files. It may be null.
     */
    public List<TrackingFile> getFiles() {
        return Files;
    }

    /**
     * Stores the caller's list reference as is. Later changes made by the caller to that list are
     * visible here.
     */
    public void setFiles(List<TrackingFile> trackingFiles) {
        this.Files = trackingFiles;
    }

    public int getTrackingTypeId() {
        return trackingTypeId;
    }

    public void setTrackingTypeId(int trackingTypeId) {
        this.trackingTypeId = trackingTypeId;
    }

    public String getTrackingType() {
        return trackingType;
    }

    public void setTrackingType(String trackingType) {
        this.trackingType = trackingType;
    }

    /**
     * The step id behind these accessors is serialized as "id_StepTracking", so callers and JSON
     * use different names for it.
     */
    public int getMovTrackingId() {
        return movTrackingId;
    }

    public void setMovTrackingId(int movTrackingId) {
        this.movTrackingId = movTrackingId;
    }

    public String getMovTracking() {
        return movTracking;
    }

    public void setMovTracking(String movTracking) {
        this.movTracking = movTracking;
    }

    public int getBlHouseId() {
        return blHouseId;
    }

    public void setBlHouseId(int blHouseId) {
        this.blHouseId = blHouseId;
    }

    public String getBlHouse() {
        return blHouse;
    }

    public void setBlHouse(String blHouse) {
        this.blHouse = blHouse;
    }

    public String getSequentialHouse() {
        return sequentialHouse;
    }

    public void setSequentialHouse(String sequentialHouse) {
        this.sequentialHouse = sequentialHouse;
    }

    /**
     * The only way besides Gson to give countryId a value, since no constructor takes it.
     */
    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }
}
