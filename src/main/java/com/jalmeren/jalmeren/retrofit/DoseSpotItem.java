/*
 * Gson mapping of one medication entry with 42 fields under capitalized JSON keys, from
 * prescription, pharmacy and prescriber ids through directions, quantity, dose form and strength
 * to coded drug identifiers, display name and classification. The class does no parsing or
 * validation of its own: dates stay as the raw strings Gson reads, numeric ids are boxed so a
 * missing key reads as null, and fields declared as Object take whatever shape the JSON value has.
 * It is the element type of the Items list in DoseSpotMedicationsResponse, so Gson builds one
 * instance per array element.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoseSpotItem {

    /**
     * Kept as raw JSON text with no date format applied, so comparing or sorting dates needs
     * parsing first.
     */
    @SerializedName("WrittenDate")
    @Expose
    private String writtenDate;
    /**
     * Boxed, so a missing or null PrescriptionId stays null, and assigning it to an int then
     * throws NullPointerException.
     */
    @SerializedName("PrescriptionId")
    @Expose
    private Integer prescriptionId;
    /**
     * Integer here, while DoseSpotePrescribeRequest sends pharmacyID as a String, so moving the id
     * between them needs a conversion.
     */
    @SerializedName("PharmacyId")
    @Expose
    private Integer pharmacyId;
    @SerializedName("PharmacyNotes")
    @Expose
    private String pharmacyNotes;
    @SerializedName("EffectiveDate")
    @Expose
    private String effectiveDate;
    /**
     * Declared as Object, so Gson fills it by the JSON value's type: null stays null, a string
     * becomes String, a number becomes Double, an object becomes a Map; callers must check the
     * type before casting.
     */
    @SerializedName("LastFillDate")
    @Expose
    private Object lastFillDate;
    @SerializedName("PrescriberId")
    @Expose
    private Integer prescriberId;
    @SerializedName("PrescriberAgentId")
    @Expose
    private Integer prescriberAgentId;
    @SerializedName("RxReferenceNumber")
    @Expose
    private Object rxReferenceNumber;
    /**
     * Numeric code read as received; no constants here give its values meaning.
     */
    @SerializedName("Status")
    @Expose
    private Integer status;
    /**
     * Boolean rather than boolean, so an absent key reads as null, separate from false, and
     * unboxing it in a condition throws.
     */
    @SerializedName("Formulary")
    @Expose
    private Boolean formulary;
    @SerializedName("EligibilityId")
    @Expose
    private Integer eligibilityId;
    /**
     * Integer code from the Type key; getType returns it boxed, so null is possible.
     */
    @SerializedName("Type")
    @Expose
    private Integer type;
    @SerializedName("NonDoseSpotPrescriptionId")
    @Expose
    private Object nonDoseSpotPrescriptionId;
    @SerializedName("PatientMedicationId")
    @Expose
    private Integer patientMedicationId;
    @SerializedName("MedicationStatus")
    @Expose
    private Integer medicationStatus;
    /**
     * Like the other Object fields, comment, dateInactive and encounter keep whatever Gson builds
     * from the JSON value, so a cast to String fails if the value arrives as an object or number.
     */
    @SerializedName("Comment")
    @Expose
    private Object comment;
    @SerializedName("DateInactive")
    @Expose
    private Object dateInactive;
    @SerializedName("Encounter")
    @Expose
    private Object encounter;
    @SerializedName("Directions")
    @Expose
    private String directions;
    /**
     * Quantity and Refills are Strings; Gson also accepts a JSON number for a String field and
     * stores its text, so "30" and 30 both read back as "30".
     */
    @SerializedName("Quantity")
    @Expose
    private String quantity;
    @SerializedName("Refills")
    @Expose
    private String refills;
    /**
     * Unlike Quantity and Refills this is Object, so a numeric days supply arrives as Double, for
     * example 30 reads back as 30.0, and needs intValue() to become a count.
     */
    @SerializedName("DaysSupply")
    @Expose
    private Object daysSupply;
    @SerializedName("NoSubstitutions")
    @Expose
    private Boolean noSubstitutions;
    @SerializedName("DoseForm")
    @Expose
    private String doseForm;
    @SerializedName("Route")
    @Expose
    private String route;
    @SerializedName("Strength")
    @Expose
    private String strength;
    /**
     * Numeric id paired with the text in DispenseUnitDescription; the class does not keep the two
     * in step, so setting one leaves the other unchanged.
     */
    @SerializedName("DispenseUnitId")
    @Expose
    private Integer dispenseUnitId;
    @SerializedName("DispenseUnitDescription")
    @Expose
    private String dispenseUnitDescription;
    @SerializedName("GenericProductName")
    @Expose
    private String genericProductName;
    /**
     * These Lexi identifiers are boxed Integers except LexiGenDrugId, which is Object and so may
     * arrive as Double or String.
     */
    @SerializedName("LexiGenProductId")
    @Expose
    private Integer lexiGenProductId;
    @SerializedName("LexiDrugSynId")
    @Expose
    private Integer lexiDrugSynId;
    @SerializedName("LexiSynonymTypeId")
    @Expose
    private Integer lexiSynonymTypeId;
    @SerializedName("LexiGenDrugId")
    @Expose
    private Object lexiGenDrugId;
    /**
     * RxCUI and NDC are held as text, so leading zeros in a quoted code survive parsing, which an
     * Integer field would drop.
     */
    @SerializedName("RxCUI")
    @Expose
    private String rxCUI;
    @SerializedName("OTC")
    @Expose
    private Boolean oTC;
    @SerializedName("NDC")
    @Expose
    private String nDC;
    @SerializedName("Schedule")
    @Expose
    private String schedule;
    /**
     * Object, so an array here arrives as a List and a JSON object as a Map, with any numbers
     * inside as Double.
     */
    @SerializedName("StateSchedules")
    @Expose
    private Object stateSchedules;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("MonographPath")
    @Expose
    private String monographPath;
    @SerializedName("DrugClassification")
    @Expose
    private String drugClassification;

    /**
     * Each accessor is a plain get or set with no copying or checks, so a List or Map returned
     * from an Object field is the same instance the item holds.
     */
    public Integer getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(Integer prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getWrittenDate() {
        return writtenDate;
    }

    public void setWrittenDate(String writtenDate) {
        this.writtenDate = writtenDate;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public Integer getDispenseUnitId() {
        return dispenseUnitId;
    }

    public void setDispenseUnitId(Integer dispenseUnitId) {
        this.dispenseUnitId = dispenseUnitId;
    }

    public String getDispenseUnitDescription() {
        return dispenseUnitDescription;
    }

    public void setDispenseUnitDescription(String dispenseUnitDescription) {
        this.dispenseUnitDescription = dispenseUnitDescription;
    }

    public String getRefills() {
        return refills;
    }

    public void setRefills(String refills) {
        this.refills = refills;
    }

    /**
     * Callers get the raw Object; testing instanceof Number before calling intValue() covers both
     * the 30 and 30.0 forms.
     */
    public Object getDaysSupply() {
        return daysSupply;
    }

    public void setDaysSupply(Object daysSupply) {
        this.daysSupply = daysSupply;
    }

    public Integer getPharmacyId() {
        return pharmacyId;
    }

    public void setPharmacyId(Integer pharmacyId) {
        this.pharmacyId = pharmacyId;
    }

    public String getPharmacyNotes() {
        return pharmacyNotes;
    }

    public void setPharmacyNotes(String pharmacyNotes) {
        this.pharmacyNotes = pharmacyNotes;
    }

    public Boolean getNoSubstitutions() {
        return noSubstitutions;
    }

    public void setNoSubstitutions(Boolean noSubstitutions) {
        this.noSubstitutions = noSubstitutions;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Object getLastFillDate() {
        return lastFillDate;
    }

    public void setLastFillDate(Object lastFillDate) {
        this.lastFillDate = lastFillDate;
    }

    public Integer getPrescriberId() {
        return prescriberId;
    }

    public void setPrescriberId(Integer prescriberId) {
        this.prescriberId = prescriberId;
    }

    public Integer getPrescriberAgentId() {
        return prescriberAgentId;
    }

    public void setPrescriberAgentId(Integer prescriberAgentId) {
        this.prescriberAgentId = prescriberAgentId;
    }

    public Object getRxReferenceNumber() {
        return rxReferenceNumber;
    }

    public void setRxReferenceNumber(Object rxReferenceNumber) {
        this.rxReferenceNumber = rxReferenceNumber;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getFormulary() {
        return formulary;
    }

    public void setFormulary(Boolean formulary) {
        this.formulary = formulary;
    }

    public Integer getEligibilityId() {
        return eligibilityId;
    }

    public void setEligibilityId(Integer eligibilityId) {
        this.eligibilityId = eligibilityId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Object getNonDoseSpotPrescriptionId() {
        return nonDoseSpotPrescriptionId;
    }

    public void setNonDoseSpotPrescriptionId(Object nonDoseSpotPrescriptionId) {
        this.nonDoseSpotPrescriptionId = nonDoseSpotPrescriptionId;
    }

    public Integer getPatientMedicationId() {
        return patientMedicationId;
    }

    public void setPatientMedicationId(Integer patientMedicationId) {
        this.patientMedicationId = patientMedicationId;
    }

    public Integer getMedicationStatus() {
        return medicationStatus;
    }

    public void setMedicationStatus(Integer medicationStatus) {
        this.medicationStatus = medicationStatus;
    }

    public Object getComment() {
        return comment;
    }

    public void setComment(Object comment) {
        this.comment = comment;
    }

    public Object getDateInactive() {
        return dateInactive;
    }

    public void setDateInactive(Object dateInactive) {
        this.dateInactive = dateInactive;
    }

    public Object getEncounter() {
        return encounter;
    }

    public void setEncounter(Object encounter) {
        this.encounter = encounter;
    }

    public String getDoseForm() {
        return doseForm;
    }

    public void setDoseForm(String doseForm) {
        this.doseForm = doseForm;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getGenericProductName() {
        return genericProductName;
    }

    public void setGenericProductName(String genericProductName) {
        this.genericProductName = genericProductName;
    }

    public Integer getLexiGenProductId() {
        return lexiGenProductId;
    }

    public void setLexiGenProductId(Integer lexiGenProductId) {
        this.lexiGenProductId = lexiGenProductId;
    }

    public Integer getLexiDrugSynId() {
        return lexiDrugSynId;
    }

    public void setLexiDrugSynId(Integer lexiDrugSynId) {
        this.lexiDrugSynId = lexiDrugSynId;
    }

    public Integer getLexiSynonymTypeId() {
        return lexiSynonymTypeId;
    }

    public void setLexiSynonymTypeId(Integer lexiSynonymTypeId) {
        this.lexiSynonymTypeId = lexiSynonymTypeId;
    }

    public Object getLexiGenDrugId() {
        return lexiGenDrugId;
    }

    public void setLexiGenDrugId(Object lexiGenDrugId) {
        this.lexiGenDrugId = lexiGenDrugId;
    }

    public String getRxCUI() {
        return rxCUI;
    }

    public void setRxCUI(String rxCUI) {
        this.rxCUI = rxCUI;
    }

    /**
     * Returns the boxed value, so using it directly as a condition throws when OTC was absent;
     * Boolean.TRUE.equals on the result treats absent as false.
     */
    public Boolean getOTC() {
        return oTC;
    }

    public void setOTC(Boolean oTC) {
        this.oTC = oTC;
    }

    public String getNDC() {
        return nDC;
    }

    public void setNDC(String nDC) {
        this.nDC = nDC;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMonographPath() {
        return monographPath;
    }

    public void setMonographPath(String monographPath) {
        this.monographPath = monographPath;
    }

    public String getDrugClassification() {
        return drugClassification;
    }

    public void setDrugClassification(String drugClassification) {
        this.drugClassification = drugClassification;
    }

    /**
     * Listed after the DrugClassification accessors though the field is declared earlier; member
     * order has no effect on Gson mapping.
     */
    public Object getStateSchedules() {
        return stateSchedules;
    }

    public void setStateSchedules(Object stateSchedules) {
        this.stateSchedules = stateSchedules;
    }
}
